/*
 * Wraps parsed OfferFields as a ParseResult with a short toString.
 */
package app.extract

data class ParsedOffer(val fields: OfferFields) : ParseResult {
    override fun toString(): String = "Parsed(fields=$fields)"
}
