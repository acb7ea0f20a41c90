/*
 * Reads the active network from ConnectivityManager and packs connected, validated, metered and
 * not-roaming flags into one NetworkState. A SecurityException from the capability lookup is
 * logged under TAG and treated as not validated.
 */
package app.constraints.trackers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.work.Logger
import androidx.work.impl.constraints.NetworkState

internal object NetworkStateUtils {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("NetworkStateTracker")

    @JvmStatic
    fun ConnectivityManager.currentNetworkState(): NetworkState {
        val activeNetworkInfo: NetworkInfo? = this.activeNetworkInfo
        // No active network counts as disconnected rather than failing.
        val connected = activeNetworkInfo?.isConnected == true
        val validated =
            try {
                // A null capabilities result also yields false.
                getNetworkCapabilities(activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
            } catch (e: SecurityException) {
                Logger.get().debug(TAG, "Unable to validate active network", e)
                false
            }
        return NetworkState(
            connected,
            validated,
            isActiveNetworkMetered,
            activeNetworkInfo != null && !activeNetworkInfo.isRoaming,
        )
    }
}
