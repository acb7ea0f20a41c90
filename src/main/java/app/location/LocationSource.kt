/*
 * Driven distance from Android's LocationManager: distances emits, for each GPS fix after the
 * first, the kilometres from the previous fix. Collecting it requests GPS updates and stopping
 * the collection removes them. Without the location permission the request throws
 * SecurityException, which MileageRecorder treats as losing location access. lastLocation keeps
 * the latest fix, which LocationGeocoder turns into a segment's start address.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import java.time.Clock
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class LocationSource(
    context: Context,
    val clock: Clock,
) {
    private val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The latest fix received while distances is collected; null before the first. */
    @Volatile
    var lastLocation: Location? = null
        private set

    @SuppressLint("MissingPermission")
    val distances: Flow<Double> = callbackFlow {
        var previous: Location? = null
        val listener = LocationListener { location ->
            val last = previous
            previous = location
            lastLocation = location
            if (last != null) {
                trySend(last.distanceTo(location) / 1000.0)
            }
        }
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            UPDATE_INTERVAL_MS,
            0f,
            listener,
            Looper.getMainLooper(),
        )
        awaitClose { locationManager.removeUpdates(listener) }
    }

    private companion object {
        /** A fix every 5 seconds. */
        const val UPDATE_INTERVAL_MS = 5_000L
    }
}
