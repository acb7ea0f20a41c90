/*
 * Holds the prefixed log tag, built once when the object loads.
 */
package app.constraints.trackers

import androidx.work.Logger

internal object StorageNotLowTag {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("StorageNotLowTracker")
}
