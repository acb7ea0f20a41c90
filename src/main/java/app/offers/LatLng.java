/*
 * Immutable coordinate pair with value-based equality; no range check limits latitude or
 * longitude.
 */
package app.offers;

public final class LatLng {
    public final double lat;
    public final double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public String toString() {
        return "LatLng(lat=" + this.lat + ", lng=" + this.lng + ")";
    }

    public int hashCode() {
        // The latitude hash is multiplied by 31 before the longitude hash is added, so swapping
        // the two values usually changes the hash.
        return Double.hashCode(this.lat) * 31 + Double.hashCode(this.lng);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof LatLng)) {
            return false;
        } else {
            LatLng other = (LatLng) obj;
            // Double.compare treats NaN as equal to itself and 0.0 as distinct from -0.0.
            if (Double.compare(this.lat, other.lat) != 0) {
                return false;
            } else {
                return Double.compare(this.lng, other.lng) == 0;
            }
        }
    }
}
