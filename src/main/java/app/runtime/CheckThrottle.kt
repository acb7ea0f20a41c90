/*
 * How often the updater asks the server for a newer release: a check is skipped while less than
 * minInterval has passed since lastCheckAt (6 hours in the app's graph). lastCheckAt lives in
 * memory, so a fresh process checks at once.
 */
package app.runtime

import java.time.Duration
import java.time.Instant

class CheckThrottle(val minInterval: Duration) {
    @Volatile
    var lastCheckAt: Instant? = null
}
