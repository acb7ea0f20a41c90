/*
 * What happened to an offer: accepted or declined automatically or by the user, or ignored.
 * Stored by name (OfferDao).
 */
package app.offers

/** Outcome recorded for an offer. */
enum class OfferAction {
    AUTO_ACCEPT,
    AUTO_DECLINE,
    USER_ACCEPT,
    USER_DECLINE,
    IGNORED,
}
