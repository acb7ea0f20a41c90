/*
 * Exposes defaultStyle, taken from n_2.a during class initialisation.
 */
package app.text;

import l6.L;

import q6.n_2;

public abstract class ComposeDefaults {
    public static final m6.d_2 defaultStyle;

    static {
        s6.d_2 dispatcher = L.a;
        defaultStyle = n_2.a;
    }
}
