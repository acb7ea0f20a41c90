/*
 * Parcel sizes read from parcel offers, stored by name (OfferDao).
 */
package app.offers

import app.format.LangText

/** Size of a parcel offer. */
enum class ParcelSize {
    SMALL,
    MEDIUM,
    LARGE,
    VAN,
    ;

    /** Display name in each language (RuleMessages, parcelSizeLabel). */
    val label: LangText
        get() = when (this) {
            SMALL -> LangText("Petit", "Small", "Pequeño", "صغير", "छोटा")
            MEDIUM -> LangText("Moyen", "Medium", "Mediano", "متوسط", "मध्यम")
            LARGE -> LangText("Grand", "Large", "Grande", "كبير", "बड़ा")
            VAN -> LangText("Camionnette", "Van", "Furgoneta", "شاحنة صغيرة", "वैन")
        }
}
