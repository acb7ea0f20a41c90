/*
 * Suspends for the task's target Duration, then cancels the task's jobs.
 */
package app.bubble

import java.time.Duration

internal class DelayedAction(private val timer: BannerController) {
	suspend fun run() {
		val delay = (timer.target as Duration).toMillis()
		kotlinx.coroutines.delay(delay)
		timer.cancelJobs()
	}
}
