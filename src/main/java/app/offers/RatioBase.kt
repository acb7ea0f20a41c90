/*
 * Which side of a limit a rule kind keeps the value on, and so how RuleResult.usageFraction orients
 * the margin: a minimum (LOWER_BOUND), a maximum (UPPER_BOUND) or no numeric limit (NONE).
 */
package app.offers

/** Orientation of a rule's limit. */
enum class RatioBase {
    LOWER_BOUND,
    UPPER_BOUND,
    NONE,
}
