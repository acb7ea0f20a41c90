/*
 * What the rules screen shows beside a criterion of a platform's override: the platform's name and
 * the criterion's value in the category's rules, each null when there is nothing to show.
 */
package app.common

data class CriterionSelection(
    val platformName: String?,
    val value: String?,
) {
    /** "Uber: 5 $", or an empty text when either part is missing. */
    fun summary(): String = if (platformName != null && value != null) "$platformName: $value" else ""
}
