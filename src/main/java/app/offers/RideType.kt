/*
 * Ride classes read from ride offers, stored by name (OfferDao).
 */
package app.offers

import app.format.LangText

/** Class of a ride offer. */
enum class RideType {
    STANDARD,
    COMFORT,
    XL,
    SHARED,
    ;

    /** Display name in each language (RuleMessages, rideTypeLabel). */
    val label: LangText
        get() = when (this) {
            STANDARD -> LangText("Standard", "Standard", "Estándar", "عادي", "स्टैंडर्ड")
            COMFORT -> LangText("Confort", "Comfort", "Confort", "مريح", "कम्फर्ट")
            XL -> LangText("XL", "XL", "XL", "XL", "XL")
            SHARED -> LangText("Partagé", "Shared", "Compartido", "مشترك", "शेयर्ड")
        }
}
