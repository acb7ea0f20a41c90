/*
 * Holds one a0.d_2 built at class load from HeaderContent.currentLabel, a fixed key and false.
 */
package app.mileage3;

public abstract class HeaderSelectedComposables {
    public static final a0.d_2 INSTANCE;

    static {
        HeaderContent headerContent7 = HeaderContent.currentLabel;
        INSTANCE = new a0.d_2(-1971921978, headerContent7, false);
    }

}
