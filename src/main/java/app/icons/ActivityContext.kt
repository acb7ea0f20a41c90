/*
 * Finds the activity behind a composition's context: a Compose context is often a wrapper (the
 * theme's ContextThemeWrapper) around the activity.
 */
package app.icons

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity this context is or wraps, or null when there is none. */
fun Context.asActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
