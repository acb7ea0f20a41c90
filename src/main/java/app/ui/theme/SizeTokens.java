/*
 * Four fixed float size constants, declared static final and read directly by callers.
 */
package app.ui.theme;

public abstract class SizeTokens {
    public static final float iconSize = 36;
    public static final float iconSizeSmall = 3;
    public static final float strokeWidth = 18;
    public static final float knobSize = 30;
}
