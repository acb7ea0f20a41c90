/*
 * Whether a platform's reading module works: available, unavailable, or coming soon.
 */
package app.offers

/** Availability of a module. */
enum class Availability {
    OK,
    UNAVAILABLE,
    COMING_SOON,
}
