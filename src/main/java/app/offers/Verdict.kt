/*
 * The overall verdict on an offer, from best to worst. Stored by name in the offer history.
 */
package app.offers

/** Verdict of an evaluation. */
enum class Verdict {
    GOOD,
    CONSIDER,
    BAD,
}
