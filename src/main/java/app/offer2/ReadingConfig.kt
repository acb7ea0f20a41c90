/*
 * Timing of reading an offer screen for a misread report: how long the report flow waits for a
 * capture of the screen (4 seconds in the app's graph).
 */
package app.offer2

import java.time.Duration

data class ReadingConfig(
    val captureTimeout: Duration,
)
