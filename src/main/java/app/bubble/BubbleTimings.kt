/*
 * The bubble's timing settings, one per app: twenty-two durations kept in the order the app's
 * graph passes them (ServiceProvider2 id 56, from 150 ms up to 16 hours). ServiceProvider2 names it
 * BubbleConfig, which in the tree is the bubble's visibility settings (id 58). The bubble code that
 * reads these timings by position is not in the tree yet.
 */
package app.bubble

import java.time.Duration

class BubbleTimings(vararg durations: Duration) {
    val durations: List<Duration> = durations.toList()
}
