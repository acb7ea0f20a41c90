/*
 * Supplies slider ranges for numeric rules and converts slider readings to and from canonical
 * values. Fixed ranges are shared constants, while pickup, trip-distance and per-km ranges are
 * chosen per distance unit. toBaseUnit and fromBaseUnit are inverses, so a value converted in and
 * back is unchanged up to floating-point rounding.
 */
package app.offers

/**
 * Slider ranges for the numeric rules. Distance rules get their window in the
 * selected unit.
 */
internal object UnitConversion {
  /** Minimum price slider. */
  val minPriceRange: RuleRange = RuleRange(3.0, 60.0, 0.5)

  /** Per-minute rate slider. */
  val perMinuteRange: RuleRange = RuleRange(0.1, 1.0, 0.05)

  /** Minimum rider rating slider. */
  val ratingRange: RuleRange = RuleRange(4.0, 5.0, 0.05)

  /** Maximum duration slider. */
  val durationRange: RuleRange = RuleRange(15.0, 120.0, 5.0)

  /** Stops range. */
  val stopsRange: RuleRange = RuleRange(1.0, 6.0, 1.0)

  /** Tip slider. */
  val tipRange: RuleRange = RuleRange(0.0, 10.0, 0.5)

  /** Maximum weight slider, in kilograms. */
  val weightRange: RuleRange = RuleRange(5.0, 100.0, 5.0)

  /** Slider value → canonical value. Only distance rules depend on the unit. */
  fun toBaseUnit(kind: RuleKind, v: Double, unit: DistanceUnit): Double = when (kind) {
    // Distances scale by kmPerUnit; with a kmPerUnit of 2, slider 3 becomes 6.
    RuleKind.MAX_PICKUP, RuleKind.MAX_TRIP_DISTANCE ->
      v * unit.kmPerUnit
    // Per-distance prices divide instead, because a rate per unit covers kmPerUnit kilometers;
    // with kmPerUnit 2, slider 3 becomes 1.5.
    RuleKind.MIN_PER_KM -> v / unit.kmPerUnit
    else -> v
  }

  /** Canonical value → slider value for display/reset. */
  fun fromBaseUnit(kind: RuleKind, v: Double, unit: DistanceUnit): Double = when (kind) {
    // Reverses toBaseUnit, so a canonical 6 with kmPerUnit 2 shows as 3.
    RuleKind.MAX_PICKUP, RuleKind.MAX_TRIP_DISTANCE ->
      v / unit.kmPerUnit
    RuleKind.MIN_PER_KM -> v * unit.kmPerUnit
    else -> v
  }

  /**
   * Slider window for a rule in the selected unit, or `null` for kinds without
   * a numeric slider.
   */
  fun stepRangeFor(kind: RuleKind, unit: DistanceUnit): RuleRange? = when (kind) {
    // Kinds not listed below, such as the categorical and toggle kinds, get null.
    RuleKind.MIN_PRICE -> minPriceRange
    RuleKind.MIN_PER_KM -> when (unit) {
      // Only min, max and step are kept from each SliderSpec; its fourth value is not used here.
      DistanceUnit.KM -> SliderSpec(0.5, 2.5, 0.05, 1.0)
      DistanceUnit.MI -> SliderSpec(0.8, 4.0, 0.05, 1.6)
    }.let { RuleRange(it.min, it.max, it.step) }
    RuleKind.MIN_PER_MIN -> perMinuteRange
    RuleKind.MAX_PICKUP -> when (unit) {
      DistanceUnit.KM -> SliderSpec(1.0, 12.0, 0.5, 4.0)
      DistanceUnit.MI -> SliderSpec(0.5, 7.5, 0.5, 2.5)
    }.let { RuleRange(it.min, it.max, it.step) }
    RuleKind.MIN_RATING -> ratingRange
    RuleKind.MAX_DURATION -> durationRange
    RuleKind.MAX_STOPS -> stopsRange
    RuleKind.MIN_TIP -> tipRange
    RuleKind.MAX_WEIGHT -> weightRange
    RuleKind.MAX_TRIP_DISTANCE -> when (unit) {
      DistanceUnit.KM -> SliderSpec(1.0, 100.0, 1.0, 25.0)
      DistanceUnit.MI -> SliderSpec(1.0, 60.0, 1.0, 15.0)
    }.let { RuleRange(it.min, it.max, it.step) }
    else -> null
  }
}
