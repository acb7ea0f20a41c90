/*
 * What a mileage segment was driven for: a trip, the approach to a pickup, or personal driving.
 * Stored by name (PlatformDao).
 */
package app.offers

/** Phase of a mileage segment. */
enum class MileageKind {
    TRIP,
    APPROACH,
    PERSONAL,
}
