/*
 * A platform app showed an offer screen (the module's detect rules passed) whose required fields
 * could not all be read, from the accessibility tree nor, where the module allows it, from OCR.
 * The reader tells the bubble (a reading problem on that platform) and keeps no offer.
 */
package app.offer2

import app.extract.FieldKey
import app.offers.Platform

data class ParseFailed(
    val platform: Platform,
    val missing: Set<FieldKey>,
) : OfferEvent
