/*
 * Whether a platform is offered in a country: not at all, available, or coming soon.
 */
package app.offers

/** Availability of a platform in a country ([PlatformCatalog]). */
enum class AvailabilityStatus {
    NONE,
    AVAILABLE,
    SOON,
}
