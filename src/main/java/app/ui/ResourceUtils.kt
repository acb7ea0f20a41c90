/*
 * Small helpers: a check for letters or non-ASCII characters, and a composable that returns the
 * current context's Resources.
 */
package app.ui

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

object ResourceUtils {
    /**
     * Any character with a code of 128 or more counts, so "12" is false and "ab" true.
     */
    fun containsLetters(s: String): Boolean = s.any { it.isLetter() || it.code >= 128 }

    @Composable
    @androidx.compose.runtime.ReadOnlyComposable
    fun getResources2(): Resources {
        // Reads the configuration local; the value itself is not used.
        LocalConfiguration.current
        return LocalContext.current.resources
    }
}
