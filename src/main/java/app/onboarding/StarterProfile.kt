/*
 * The starter rule profile "p-starter" that onboarding seeds and completeOnboarding rebuilds: one
 * rule set with the three quick minimums, shared by every category, and an empty name. The same
 * body stands as createStarterItem in app/ui/DialogHost.kt, a file that is not in the build (it is
 * merged with a copy of navigation-compose's DialogHost); callers can move to it when it joins.
 */
package app.onboarding

import app.offers.Category
import app.offers.RuleProfile
import app.offers.RuleSet

fun buildStarterProfile(minPerKm: Double, minPerMin: Double, minRiderRating: Double): RuleProfile {
    val rules = RuleSet(minPerKm = minPerKm, minPerMin = minPerMin, minRiderRating = minRiderRating)
    return RuleProfile(
        id = "p-starter",
        name = "",
        icon = "tune",
        categoryRules = mapOf(
            Category.TRANSPORT to rules,
            Category.FOOD to rules,
            Category.PARCEL to rules,
        ),
    )
}
