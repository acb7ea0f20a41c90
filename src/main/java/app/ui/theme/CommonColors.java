/*
 * Three shared color constants, each passed once through n_2.d when the class is first
 * initialized.
 */
package app.ui.theme;

import l0.n_2;

public abstract class CommonColors {
    public static final long darkNavy;
    public static final long slateBlue;
    public static final long white;

    static {
        white = n_2.d(4294967295L);
        darkNavy = n_2.d(4280229663L);
        slateBlue = n_2.d(4285822837L);
    }
}
