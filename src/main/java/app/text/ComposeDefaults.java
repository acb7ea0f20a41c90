/*
 * Exposes defaultStyle, taken from n_2.a during class initialisation.
 */
package app.text;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class ComposeDefaults {
    public static final MainCoroutineDispatcher defaultStyle;

    static {
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        defaultStyle = Dispatchers.getMain();
    }
}
