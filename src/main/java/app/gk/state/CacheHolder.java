/*
 * Builds one static V0_2 from an IconListProvider created with 21, once, when the class
 * initializes.
 */
package app.gk.state;

import S.V0_2;
import app.icons.IconListProvider;

public abstract class CacheHolder {
    public static final V0_2 cache;

    static {
        IconListProvider provider = new IconListProvider(21);
        cache = new V0_2(provider);
    }
}
