/*
 * Holds one a0.d_2 built at class load from HeaderContent.actions, a fixed key and false.
 */
package app.mileage3;

public abstract class HeaderComposables {
    public static final a0.d_2 INSTANCE;

    static {
        HeaderContent headerContent = HeaderContent.actions;
        INSTANCE = new a0.d_2(-1699026886, headerContent, false);
    }
}
