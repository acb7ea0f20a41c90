/*
 * Manages the platform selection around alternative pairs, where selecting a platform also selects
 * its alternative. findPartner decides linkage, toggleSelection and countUnlinked build on it, and
 * withPartners adds missing alternatives to a selection.
 */
package app.offers

/**
 * Logic for the platform selection in settings: the [alternatives] pairs, toggling a platform,
 * closing pairs for the pipeline, and the count of unlinked platforms.
 */
object PlatformSelector {
  /** Platform → its alternative partner. */
  val alternatives: Map<Platform, Platform> = mapOf(Platform.UBER_EATS to Platform.UBER)

  /**
   * Number of distinct platforms in [selected] that have no partner selected
   * ([findPartner] returns `null`).
   */
  fun countUnlinked(selected: Collection<Platform>): Int {
    val s = selected.toSet()
    // With {UBER_EATS, UBER}, UBER is linked by UBER_EATS but nothing links UBER_EATS, so the
    // count is 1.
    return s.count { findPartner(it, s) == null }
  }

  /**
   * Platform of [selected] whose alternative is [platform], or `null` if [platform] isn't selected
   * or no such platform is.
   */
  fun findPartner(platform: Platform, selected: Collection<Platform>): Platform? {
    if (platform !in selected) return null
    return selected.firstOrNull { alternatives[it] == platform }
  }

  /**
   * New [selected] list (without duplicates) after toggling [platform]: unchanged while a partner
   * of it is selected, otherwise [platform] is removed, or added together with its alternative.
   */
  fun toggleSelection(platform: Platform, selected: Collection<Platform>): List<Platform> {
    // A linked platform can't be toggled off alone: toggling UBER in [UBER_EATS, UBER] returns the
    // list unchanged, while toggling UBER_EATS removes only it and leaves [UBER].
    if (findPartner(platform, selected) != null) return selected.distinct()
    return if (selected.contains(platform)) {
      selected.filter { it != platform }.distinct()
    } else {
      (selected + platform + listOfNotNull(alternatives[platform])).distinct()
    }
  }

  /**
   * Distinct [selected] platforms followed by the alternative of each selected platform that isn't
   * already in the list.
   */
  fun withPartners(selected: Collection<Platform>): ArrayList<Platform> {
    val out = ArrayList<Platform>(selected.distinct())
    val alts = ArrayList<Platform>()
    for (p in selected) {
      val a = alternatives[p]
      if (a != null) alts.add(a)
    }
    // Alternatives go after the selection and appear only once, so [UBER_EATS] becomes [UBER_EATS,
    // UBER].
    for (alt in alts) if (alt !in out) out.add(alt)
    return out
  }
}
