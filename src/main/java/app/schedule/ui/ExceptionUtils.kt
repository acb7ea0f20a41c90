/*
 * Holds two unrelated helpers. The first is a composable flag that reports whether a component
 * currently holds focus, derived from its interaction stream. The second attaches a suppressed
 * exception in a way that also works on older platform versions.
 */
package app.schedule.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.platform.SdkVersionInfo
import app.util.SuppressedReflection

object ExceptionUtils {
    @Composable
    fun rememberFlagState(
        keyValue: InteractionSource,
    ): MutableState<Boolean> {
        val invalidKey = remember {
            mutableStateOf(false)
        }
        LaunchedEffect(keyValue) {
            // Each Focus is tracked individually and removed when its matching Unfocus arrives, so
            // the flag stays true while any focus is outstanding. For example, Focus A, Focus B,
            // Unfocus A leaves one entry, so the flag reads true.
            val focusInteractions = mutableListOf<FocusInteraction.Focus>()
            keyValue.interactions.collect { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> focusInteractions.add(interaction)
                    is FocusInteraction.Unfocus -> focusInteractions.remove(interaction.focus)
                }
                invalidKey.value = focusInteractions.isNotEmpty()
            }
        }
        return invalidKey
    }

    fun addSuppressedCompat(
        error: Throwable,
        exception: Throwable,
    ) {
        // Attaching a throwable to itself is skipped, since addSuppressed rejects
        // self-suppression.
        if (error !== exception) {
            val sdkVersion = SdkVersionInfo.sdkVersion
            if (sdkVersion != null && sdkVersion < 19) {
                // Older platforms reach addSuppressed only through reflection.
                SuppressedReflection.addSuppressedMethod?.invoke(error, exception)
            } else {
                error.addSuppressed(exception)
            }
        }
    }
}
