/*
 * Suspends for the task's target Duration, then cancels the task's jobs.
 */
package app.bubble

import app.messaging.MessagingTask
import java.time.Duration

class DelayedAction(private val timer: MessagingTask) {
	suspend fun run() {
		val delay = (timer.target as Duration).toMillis()
		kotlinx.coroutines.delay(delay)
		timer.cancelJobs()
	}
}
