/*
 * Hides a visible flag after four seconds; otherwise returns at once.
 */
package app.vehicles2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideAfterDelay2(visible: MutableState<Boolean>) {
    if (visible.value) { delay(4_000); visible.value = false }
}
