/*
 * Creates one tracker for each device constraint when the object is constructed, so all four exist
 * as soon as construction finishes. Each tracker gets appContext.applicationContext rather than
 * appContext itself, and all four share the given task executor. Three are broadcast trackers
 * (battery charging, battery not low, storage not low; one R8-merged class told apart by an index
 * 0, 1, 2 in the compiled app). Network state has its own tracker type.
 */
package app.constraints.trackers

import android.content.Context
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.NetworkStateTracker
import androidx.work.impl.constraints.trackers.StorageNotLowTracker
import androidx.work.impl.utils.taskexecutor.TaskExecutor

public class ConstraintTrackers(public val appContext: Context, taskExecutor: TaskExecutor) {
    public val batteryChargingTracker: ConstraintTracker<Boolean>
    /**
     * Typed as BatteryNotLowTracker, while the other three fields are typed as ConstraintTracker.
     */
    public val batteryNotLowTracker: BatteryNotLowTracker
    public val networkStateTracker: ConstraintTracker<NetworkState>
    public val storageNotLowTracker: ConstraintTracker<Boolean>

    init {
        // Each tracker class follows one device state.
        val applicationContext = appContext.applicationContext
        // Each class is used once. Reusing one would make two fields track the same state.
        batteryChargingTracker = BatteryChargingTracker(applicationContext, taskExecutor)
        val applicationContext2 = appContext.applicationContext
        batteryNotLowTracker = BatteryNotLowTracker(applicationContext2, taskExecutor)
        val applicationContext3 = appContext.applicationContext
        networkStateTracker = NetworkStateTracker(applicationContext3, taskExecutor)
        val applicationContext4 = appContext.applicationContext
        storageNotLowTracker = StorageNotLowTracker(applicationContext4, taskExecutor)
    }
}
