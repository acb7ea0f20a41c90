/*
 * The countries the app knows, in the order of CountryList (CA and US open, the rest soon).
 * Serialized by name.
 */
package app.offers

import kotlinx.serialization.Serializable

/** A supported country; its settings are in [CountryList]. */
@Serializable
enum class Country {
    CA,
    US,
    FR,
    MX,
    MA,
    IN,
    SN,
    ;

    companion object {
        /** The country assumed before the user picks one. */
        val DEFAULT: Country = CA

        /** The country named by a navigation argument, or null when absent or unknown. */
        fun fromNvValue(value: String?): Country? = entries.firstOrNull { it.name == value }
    }
}
