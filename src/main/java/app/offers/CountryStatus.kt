/*
 * How far a country is opened: open, coming soon, or hidden from the picker. The picker sorts by
 * this order.
 */
package app.offers

/** Status of a country. */
enum class CountryStatus {
    OPEN,
    SOON,
    HIDDEN,
}
