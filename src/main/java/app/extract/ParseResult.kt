/*
 * The outcome of reading one screen with a module: no offer on it, an offer whose required fields
 * could not all be read, or a parsed offer (ParsedOffer).
 */
package app.extract

sealed interface ParseResult

/** The screen does not pass the module's detect rules. */
data object NoOffer : ParseResult

/** The screen is an offer, but these required fields were not found. */
data class MissingFields(val missing: Set<FieldKey>) : ParseResult
