/*
 * The fields a module can read from an offer screen. The declaration order follows OfferFields
 * (report labels are picked by ordinal); wireName is the key used in screen-case uploads.
 */
package app.extract

/** One extractable field of an offer. */
enum class FieldKey(val wireName: String) {
    PRICE("price"),
    PICKUP_KM("pickup_km"),
    PICKUP_MIN("pickup_min"),
    TRIP_KM("trip_km"),
    TRIP_MIN("trip_min"),
    STOPS("stops"),
    ORDERS("orders"),
    RIDER_RATING("rider_rating"),
    RIDE_TYPE("ride_type"),
    VISIBLE_TIP("visible_tip"),
    MERCHANT("merchant"),
    DESTINATION_NAME("destination_name"),
}
