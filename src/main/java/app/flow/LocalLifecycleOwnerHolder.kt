/*
 * Resolves the lifecycle-owner composition local once, on first use of the object, by reflection,
 * so it works whether or not the UI toolkit supplies one.
 */
package app.flow

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.staticCompositionLocalOf

object LocalLifecycleOwner {
    // Reuses the UI toolkit's local when it is present and not deprecated, else a fallback local.
    val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> = run {
        // Any failure, such as a missing class or method, is caught here and leads to the
        // fallback, as does a cast that does not fit.
        val result = runCatching {
            val classLoader = LifecycleOwner::class.java.classLoader!!
            val method = classLoader
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
            if (method.annotations.none { it is Deprecated }) {
                method.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
            } else {
                null
            }
        }
        result.getOrNull() ?: staticCompositionLocalOf { error("CompositionLocal LocalLifecycleOwner not present") }
    }
}
