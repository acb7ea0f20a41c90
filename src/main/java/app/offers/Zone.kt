/*
 * A named polygonal zone that answers whether a lat/lng point lies inside it by counting edge
 * crossings, even or odd.
 */
package app.offers

/**
 * Una zona geográfica, como polígono de puntos lat/lng, para comprobar si un punto está
 * dentro o fuera.
 */
data class Zone(
    val id: String,
    val name: String,
    val polygon: List<LatLng>,
    val kind: ZoneKind,
) {
    /**
     * Comprobación de si un punto está dentro del polígono (ray casting).
     *
     * Con menos de tres puntos no hay área que comprobar y la respuesta es que no.
     */
    fun contains(p: LatLng): Boolean {
        if (polygon.size < 3) return false
        var inside = false
        // Starting j at the last vertex makes the first edge close the polygon.
        var j = polygon.lastIndex
        for (i in polygon.indices) {
            val a = polygon[i]; val b = polygon[j]
            // The first test requires the edge to straddle the point's latitude, which also
            // guarantees b.lat differs from a.lat before the division.
            if ((a.lat > p.lat) != (b.lat > p.lat)
                && p.lng < (b.lng - a.lng) * (p.lat - a.lat) / (b.lat - a.lat) + a.lng
            ) inside = !inside
            j = i
        }
        return inside
    }
}
