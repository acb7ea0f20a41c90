/*
 * The offer categories: rides, food delivery and parcels. Rule profiles keep one rule set per
 * category, and each platform belongs to one.
 */
package app.offers

/** Offer category. */
enum class Category {
    TRANSPORT,
    FOOD,
    PARCEL,
}
