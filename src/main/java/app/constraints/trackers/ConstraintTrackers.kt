/*
 * Creates one tracker for each device constraint when the object is constructed, so all four exist
 * as soon as construction finishes. Each tracker gets appContext.applicationContext rather than
 * appContext itself, and all four share the given task executor. Three share the
 * DeviceStateTracker class and differ only by the index passed last. Network state has its own
 * tracker type.
 */
package app.constraints.trackers

import android.content.Context
import app.constraints.NetworkState
import app.taskexecutor.TaskExecutor

public class ConstraintTrackers(public val appContext: Context, taskExecutor: TaskExecutor) {
    public val batteryChargingTracker: ConstraintTracker<Boolean>
    /**
     * Typed as DeviceStateTracker, while the other three fields are typed as ConstraintTracker.
     */
    public val batteryNotLowTracker: DeviceStateTracker
    public val networkStateTracker: ConstraintTracker<NetworkState>
    public val storageNotLowTracker: ConstraintTracker<Boolean>

    init {
        // The last argument selects which device state the tracker follows.
        val applicationContext = appContext.applicationContext
        // Indices 0, 1 and 2 are each used once. Reusing an index would make two fields track the
        // same state.
        batteryChargingTracker = DeviceStateTracker(applicationContext, taskExecutor, 0)
        val applicationContext2 = appContext.applicationContext
        batteryNotLowTracker = DeviceStateTracker(applicationContext2, taskExecutor, 1)
        val applicationContext3 = appContext.applicationContext
        networkStateTracker = NetworkStateTracker(applicationContext3, taskExecutor)
        val applicationContext4 = appContext.applicationContext
        storageNotLowTracker = DeviceStateTracker(applicationContext4, taskExecutor, 2)
    }
}
