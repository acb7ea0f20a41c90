/*
 * Whether a destination zone is to be avoided or preferred.
 */
package app.offers

/** Kind of a [Zone]. */
enum class ZoneKind {
    AVOID,
    PREFER,
}
