/*
 * The outcome of one criterion: passed, near the limit, failed, or not checkable for lack of data.
 */
package app.offers

/** Status of a [RuleResult]. */
enum class CriterionStatus {
    PASS,
    NEAR,
    FAIL,
    UNKNOWN,
}
