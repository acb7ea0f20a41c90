/*
 * Three shared color constants, each passed once through n_2.d when the class is first
 * initialized.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class CommonColors {
    public static final long darkNavy;
    public static final long slateBlue;
    public static final long white;

    static {
        white = ColorKt.Color(4294967295L);
        darkNavy = ColorKt.Color(4280229663L);
        slateBlue = ColorKt.Color(4285822837L);
    }
}
