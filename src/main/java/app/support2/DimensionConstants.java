/*
 * Holds two float constants set once when the class initializes: compactHeight 84 and
 * expandedHeight 118.
 */
package app.support2;

public abstract class DimensionConstants {
    public static final float compactHeight;
    public static final float expandedHeight;

    static {
        compactHeight = 84;
        expandedHeight = 118;
    }
}
