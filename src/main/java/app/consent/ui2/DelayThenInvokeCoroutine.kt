/*
 * Suspends for duration milliseconds, then runs action; cancellation during the delay skips
 * action.
 */
package app.consent.ui2

import kotlinx.coroutines.delay

internal suspend fun delayThenInvokeCoroutine(duration: Long, action: () -> Unit) {
    delay(duration)
    action()
}
