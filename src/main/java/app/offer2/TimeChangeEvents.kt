/*
 * The system's clock and time-zone changes as a flow, for the schedule loop behind
 * BoundaryTimer.observe: each broadcast (time set, zone changed, date changed) is sent as its
 * Intent, so the schedule is recomputed at once rather than at the next planned wake-up. The
 * receiver is registered while the flow is collected.
 */
package app.offer2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun timeChangeEvents(context: Context): Flow<Any> = callbackFlow {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            trySend(intent)
        }
    }
    val filter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_CHANGED)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
        addAction(Intent.ACTION_DATE_CHANGED)
    }
    context.registerReceiver(receiver, filter)
    awaitClose { context.unregisterReceiver(receiver) }
}
