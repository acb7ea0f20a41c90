/*
 * Holds a fixed per-country catalog of cities, each with a time zone id and a metro label, and
 * answers two lookups over it. citiesNear orders a country's cities by how close each one is to
 * the device's time zone. findCity matches typed text against city names, with normalize trimming,
 * stripping accents and lowercasing both sides before comparing. The map is built once and never
 * changed, so the calls need no particular order. A country with no entry gives an empty list from
 * citiesNear and null from findCity.
 */
package app.location2

import java.text.Normalizer
import java.time.Instant
import java.time.ZoneId

object CityCatalog {
    /**
     * Keyed by country. The order within each list is the catalog order that citiesNear uses as
     * its last tie-breaker. Zone ids repeat often: most Canadian entries use America/Toronto.
     * Metro labels can repeat too, as Montréal and Laval share Grand Montréal.
     */
    private val CITIES_BY_COUNTRY: Map<app.offers.Country, List<LocalCity>> = mapOf(
        app.offers.Country.CA to listOf(
            LocalCity("Montréal", "America/Toronto", "Grand Montréal", true),
            LocalCity("Québec", "America/Toronto", "Québec", true),
            LocalCity("Laval", "America/Toronto", "Grand Montréal", true),
            LocalCity("Toronto", "America/Toronto", "Grand Toronto", true),
            LocalCity("Ottawa", "America/Toronto", "Ottawa–Gatineau", true),
            LocalCity("Vancouver", "America/Vancouver", "Vancouver", true),
            LocalCity("Gatineau", "America/Toronto", "Ottawa–Gatineau", true),
            LocalCity("Sherbrooke", "America/Toronto", "Sherbrooke", false),
            LocalCity("Winnipeg", "America/Winnipeg", "Winnipeg", true),
            LocalCity("Calgary", "America/Edmonton", "Calgary", true),
            LocalCity("Edmonton", "America/Edmonton", "Edmonton", true),
            LocalCity("Halifax", "America/Halifax", "Halifax", true),
        ),
        app.offers.Country.US to listOf(
            LocalCity("New York", "America/New_York", "New York", true),
            LocalCity("Boston", "America/New_York", "Boston", true),
            LocalCity("Miami", "America/New_York", "Miami", true),
            LocalCity("Atlanta", "America/New_York", "Atlanta", true),
            LocalCity("Chicago", "America/Chicago", "Chicago", true),
            LocalCity("Dallas", "America/Chicago", "Dallas", true),
            LocalCity("Austin", "America/Chicago", "Austin", true),
            LocalCity("Denver", "America/Denver", "Denver", true),
            LocalCity("Phoenix", "America/Phoenix", "Phoenix", true),
            LocalCity("Los Angeles", "America/Los_Angeles", "Los Angeles", true),
            LocalCity("San Francisco", "America/Los_Angeles", "San Francisco", true),
            LocalCity("Seattle", "America/Los_Angeles", "Seattle", true),
        ),
        app.offers.Country.FR to listOf(
            LocalCity("Paris", "Europe/Paris", "Paris", true),
            LocalCity("Lyon", "Europe/Paris", "Lyon", true),
            LocalCity("Marseille", "Europe/Paris", "Marseille", true),
            LocalCity("Toulouse", "Europe/Paris", "Toulouse", true),
            LocalCity("Lille", "Europe/Paris", "Lille", true),
            LocalCity("Bordeaux", "Europe/Paris", "Bordeaux", true),
            LocalCity("Nice", "Europe/Paris", "Nice", true),
            LocalCity("Nantes", "Europe/Paris", "Nantes", true),
        ),
        app.offers.Country.MX to listOf(
            LocalCity("Ciudad de México", "America/Mexico_City", "Ciudad de México", true),
            LocalCity("Guadalajara", "America/Mexico_City", "Guadalajara", true),
            LocalCity("Monterrey", "America/Monterrey", "Monterrey", true),
            LocalCity("Puebla", "America/Mexico_City", "Puebla", true),
            LocalCity("Cancún", "America/Cancun", "Cancún", true),
            LocalCity("Tijuana", "America/Tijuana", "Tijuana", true),
        ),
        app.offers.Country.MA to listOf(
            LocalCity("Casablanca", "Africa/Casablanca", "Casablanca", true),
            LocalCity("Rabat", "Africa/Casablanca", "Rabat", true),
            LocalCity("Marrakech", "Africa/Casablanca", "Marrakech", true),
            LocalCity("Tanger", "Africa/Casablanca", "Tanger", true),
            LocalCity("Fès", "Africa/Casablanca", "Fès", true),
            LocalCity("Agadir", "Africa/Casablanca", "Agadir", true),
        ),
        app.offers.Country.IN to listOf(
            LocalCity("Mumbai", "Asia/Kolkata", "Mumbai", true),
            LocalCity("Delhi", "Asia/Kolkata", "Delhi", true),
            LocalCity("Bengaluru", "Asia/Kolkata", "Bengaluru", true),
            LocalCity("Hyderabad", "Asia/Kolkata", "Hyderabad", true),
            LocalCity("Chennai", "Asia/Kolkata", "Chennai", true),
            LocalCity("Pune", "Asia/Kolkata", "Pune", true),
            LocalCity("Kolkata", "Asia/Kolkata", "Kolkata", true),
        ),
        app.offers.Country.SN to listOf(
            LocalCity("Dakar", "Africa/Dakar", "Dakar", true),
            LocalCity("Thiès", "Africa/Dakar", "Thiès", true),
            LocalCity("Saint-Louis", "Africa/Dakar", "Saint-Louis", false),
            LocalCity("Mbour", "Africa/Dakar", "Mbour", false),
        ),
    )

    /** The [country]'s cities: those in the device zone first, then by distance of
     *  their UTC offset to the device's, then in catalog order. */
    fun citiesNear(
        country: app.offers.Country,
        deviceZone: ZoneId,
        now: Instant,
    ): List<LocalCity> {
        // This is the device's UTC offset at the given instant, in seconds, so daylight saving at
        // that moment is included. For example, America/Toronto in summer gives -14400.
        val current = now.atZone(deviceZone).offset.totalSeconds
        // withIndex keeps each city's catalog position for the third key. The first key puts exact
        // zone-id string matches first. The second key is the absolute offset gap in seconds. For
        // example, a device on America/Chicago in summer (-18000) with US gives Chicago, Dallas
        // and Austin first. Next come New York, Boston, Miami, Atlanta and Denver, each 3600 away
        // and in index order. Then Phoenix, Los Angeles, San Francisco and Seattle at 7200. A
        // device zone with a different id but the same offset gives every city key 1, so only the
        // offset gap orders them.
        return CITIES_BY_COUNTRY[country].orEmpty()
            .withIndex()
            .sortedWith(
                compareBy<IndexedValue<LocalCity>>(
                    { if (it.value.zoneId == deviceZone.id) 0 else 1 },
                    { kotlin.math.abs(ZoneId.of(it.value.zoneId).rules.getOffset(now).totalSeconds - current) },
                    { it.index },
                )
            )
            .map { it.value }
    }

    /**
     * Matches runs of Unicode combining marks, which NFD decomposition splits off accented
     * letters. Removing them leaves the base letters.
     */
    private val DIACRITICS = "\\p{M}+".toRegex()

    // Strip accents so "Montreal" still matches "Montréal".
    fun normalize(value: String): String =
        Normalizer.normalize(value.trim(), Normalizer.Form.NFD)
            .replace(DIACRITICS, "").lowercase()

    /** The [country]'s city whose normalized name matches [typed] (case/diacritic-
     *  insensitive), or null. */
    fun findCity(country: app.offers.Country, typed: String): LocalCity? {
        // Typed text goes through the same normalize as the catalog names, so "montreal " and
        // "MONTRÉAL" both become "montreal".
        val key = normalize(typed)
        // Blank or whitespace-only input returns null at once, without scanning the list.
        if (key.isEmpty()) return null
        // Each call re-normalizes every name in a linear scan, and the first match in catalog
        // order wins. Only the given country's list is searched, so a city from another country
        // gives null.
        return CITIES_BY_COUNTRY[country].orEmpty().firstOrNull { normalize(it.name) == key }
    }
}
