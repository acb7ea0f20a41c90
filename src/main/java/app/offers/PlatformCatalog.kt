/*
 * Answers which platforms are offered in which country, and at what stage, from a list of
 * availability entries. The constructor drops NONE entries and keys the rest by (platform,
 * country) for statusOf. It also keeps a sorted copy as availabilities, which equality, hashing
 * and withCountry build on. Every query goes through statusOf, so a missing pair and an explicit
 * NONE behave the same. A catalog is never changed; withCountry returns a new one.
 */
package app.offers

/**
 * Point of truth for platform availability per country.
 *
 * An unlisted (platform, country) pair is [AvailabilityStatus.NONE] — the platform isn't offered
 * there. Only supported entries are stored (`NONE` entries are filtered out).
 */
class PlatformCatalog(list: ArrayList<PlatformAvailability>) {

  /**
   * Lookup map behind statusOf; when the input repeats a pair, the last entry's status wins
   * because associate overwrites earlier keys.
   */
  private val entries: Map<Pair<Platform, Country>, AvailabilityStatus>
  /**
   * Normalized view with one entry per pair, no NONE, sorted by country then platform, so catalogs
   * built from the same pairs in a different order compare equal.
   */
  val availabilities: List<PlatformAvailability>

  /** Platforms available in [country]. */
  fun availablePlatforms(country: Country): ArrayList<Platform> {
    val list = ArrayList<Platform>()
    // Only AVAILABLE counts here; SOON platforms are left to soonPlatforms, and order follows
    // Platform.entries.
    for (p in Platform.entries) if (statusOf(p, country) == AvailabilityStatus.AVAILABLE) list.add(p)
    return list
  }

  /** Supported platforms in [country] for [category], in declaration order. */
  fun platformsForCategory(category: Category, country: Country): ArrayList<Platform> {
    val list = ArrayList<Platform>()
    for (p in Platform.entries) if (p.category == category) list.add(p)
    val list2 = ArrayList<Platform>()
    // Any non-NONE status passes, so SOON platforms are included; for FR, where CATALOG lists only
    // SOON entries, this still returns platforms.
    for (p in list) if (isSupported(p, country)) list2.add(p)
    return list2
  }

  /** Categories with at least one platform supported in [country]. */
  fun categoriesForCountry(country: Country): ArrayList<Category> {
    val list = ArrayList<Category>()
    // Categories come out in UI_ORDER order, and platformsForCategory runs once per category, so a
    // category whose platforms are all SOON is still listed.
    for (c in OfferCategories.categories) if (platformsForCategory(c, country).isNotEmpty()) list.add(c)
    return list
  }

  /**
   * Return a new catalog where the availabilities for [country] are replaced by those of [list].
   */
  fun withCountry(country: Country, list: ArrayList<PlatformAvailability>): PlatformCatalog {
    val kept = availabilities.filter { it.country != country }
    // Entries of list for other countries are ignored, and an empty list removes the country
    // entirely: withCountry(Country.FR, ArrayList()) keeps every other country and leaves FR with
    // no entries.
    val newOnes = list.filter { it.country == country }
    return PlatformCatalog(ArrayList(kept + newOnes))
  }

  /** `true` if a supported status (anything but [AvailabilityStatus.NONE]). */
  fun isSupported(platform: Platform, country: Country): Boolean =
    statusOf(platform, country) != AvailabilityStatus.NONE

  /** Platforms planned in [country], not yet available. */
  fun soonPlatforms(country: Country): ArrayList<Platform> {
    val list = ArrayList<Platform>()
    for (p in Platform.entries) if (statusOf(p, country) == AvailabilityStatus.SOON) list.add(p)
    return list
  }

  /** Status of [platform] in [country], [AvailabilityStatus.NONE] if it's not supported there. */
  fun statusOf(platform: Platform, country: Country): AvailabilityStatus =
    entries[platform to country] ?: AvailabilityStatus.NONE

  /**
   * Equality rests on the normalized availabilities, not on the list passed to the constructor.
   */
  override fun equals(other: Any?): Boolean =
    other is PlatformCatalog && other.availabilities == availabilities

  override fun hashCode(): Int = availabilities.hashCode()

  override fun toString(): String = "PlatformCatalog($availabilities)"

  companion object {
    // Entries of one country sharing one status.
    private fun group(
      country: Country,
      status: AvailabilityStatus,
      vararg platforms: Platform,
    ): ArrayList<PlatformAvailability> {
      val list = ArrayList<PlatformAvailability>()
      for (p in platforms) list.add(PlatformAvailability(p, country, status))
      return list
    }

    /**
     * Only CA and US have AVAILABLE platforms here; the other countries list SOON entries only, so
     * availablePlatforms returns an empty list for them.
     */
    val CATALOG = PlatformCatalog(
      ArrayList(
        group(
          Country.CA, AvailabilityStatus.AVAILABLE,
          Platform.UBER, Platform.LYFT, Platform.SKIP, Platform.UBER_EATS,
          Platform.DOORDASH, Platform.EVA, Platform.INSTACART,
        ) +
          group(Country.CA, AvailabilityStatus.SOON) +
          group(
            Country.US, AvailabilityStatus.AVAILABLE,
            Platform.UBER, Platform.LYFT, Platform.UBER_EATS, Platform.DOORDASH, Platform.INSTACART,
          ) +
          group(
            Country.US, AvailabilityStatus.SOON,
            Platform.GRUBHUB, Platform.SPARK, Platform.SHIPT,
            Platform.LALAMOVE, Platform.ROADIE, Platform.GOSHARE,
          ) +
          group(
            Country.FR, AvailabilityStatus.SOON,
            Platform.UBER, Platform.BOLT, Platform.YANGO, Platform.HEETCH,
            Platform.UBER_EATS, Platform.DELIVEROO, Platform.FREENOW,
          ) +
          group(
            Country.MX, AvailabilityStatus.SOON,
            Platform.UBER, Platform.BOLT, Platform.DIDI, Platform.UBER_EATS,
            Platform.RAPPI, Platform.LALAMOVE,
          ) +
          group(
            Country.MA, AvailabilityStatus.SOON,
            Platform.UBER, Platform.BOLT, Platform.YANGO, Platform.GLOVO,
          ) +
          group(
            Country.IN, AvailabilityStatus.SOON,
            Platform.OLA, Platform.YANGO, Platform.SWIGGY,
          ) +
          group(
            Country.SN, AvailabilityStatus.SOON,
            Platform.YANGO, Platform.GLOVO, Platform.INDRIVE,
          )
      )
    )
  }

  init {
    // NONE entries are dropped (absence = unsupported platform).
    val kept = list.filter { it.status != AvailabilityStatus.NONE }
    val map = kept.associate { (it.platform to it.country) to it.status }
    entries = map

    val list2 = ArrayList<PlatformAvailability>(map.entries.size)
    // Rebuilt from the map rather than copied from list, so pairs collapsed by associate don't
    // come back as duplicates.
    for (e in map) list2.add(PlatformAvailability(e.key.first, e.key.second, e.value))

    availabilities = list2.sortedWith(compareBy<PlatformAvailability>({ it.country }, { it.platform }))
  }
}
