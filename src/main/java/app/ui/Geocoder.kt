/*
 * The start address of a mileage segment: MileageRecorder calls geocoder() when it first saves a
 * segment. LocationGeocoder reverse-geocodes the last fix LocationSource received through
 * Android's Geocoder and gives the first address line, or null without a fix, without a geocoder
 * service or when the lookup fails.
 */
package app.ui

import android.content.Context
import android.util.Log
import app.location.LocationSource
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun interface Geocoder {
    suspend operator fun invoke(): String?
}

class LocationGeocoder(
    private val context: Context,
    private val locationSource: LocationSource,
) : Geocoder {
    @Suppress("DEPRECATION")
    override suspend fun invoke(): String? {
        val location = locationSource.lastLocation ?: return null
        if (!android.location.Geocoder.isPresent()) return null
        return withContext(Dispatchers.IO) {
            try {
                android.location.Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()
                    ?.getAddressLine(0)
            } catch (e: IOException) {
                Log.w("Geocoder", "No address for the segment start", e)
                null
            }
        }
    }
}
