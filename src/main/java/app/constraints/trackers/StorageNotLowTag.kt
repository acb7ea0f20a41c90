/*
 * Holds the prefixed log tag, built once when the object loads.
 */
package app.constraints.trackers

import app.work.WorkLogger

internal object StorageNotLowTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("StorageNotLowTracker")
}
