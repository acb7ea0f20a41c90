/*
 * The reading setting the report flow gets from the app's graph: one duration (4 seconds there).
 * Its reader, the misread-report view model, is not in the tree yet; that it bounds the wait for a
 * capture of the offer screen is a guess from the name.
 */
package app.offer2

import java.time.Duration

data class ReadingConfig(
    val captureTimeout: Duration,
)
