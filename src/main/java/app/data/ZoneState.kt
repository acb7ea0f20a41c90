/*
 * One zone as stored in AppState: its id, name, kind and polygon corners, the stored shape of
 * app.offers.Zone (whose LatLng corners become Point values here).
 */
package app.data

import app.offers.ZoneKind
import kotlinx.serialization.Serializable

@Serializable
data class ZoneState(
    val id: String,
    val name: String,
    val polygon: List<Point>,
    val kind: ZoneKind,
) {
    /** One polygon corner in degrees. */
    @Serializable
    data class Point(val lat: Double, val lng: Double)
}
