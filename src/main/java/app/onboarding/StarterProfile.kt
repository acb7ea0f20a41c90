/*
 * The starter rule profile "p-starter" that onboarding seeds and completeOnboarding rebuilds: one
 * rule set from the three quick rules of onboarding (minimum price, minimum per distance unit,
 * maximum pickup distance, as AppState stores them), shared by every category, and an empty name.
 * app/ui/DialogHost.kt has the same builder as createStarterItem, with the three values named
 * minPerKm, minPerMin and minRiderRating; that file is not in the build (it is merged with a copy
 * of navigation-compose's DialogHost).
 */
package app.onboarding

import app.offers.Category
import app.offers.RuleProfile
import app.offers.RuleSet

fun buildStarterProfile(minPrice: Double, minPerKm: Double, maxPickupKm: Double): RuleProfile {
    val rules = RuleSet(minPrice = minPrice, minPerKm = minPerKm, maxPickupKm = maxPickupKm)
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

/**
 * Puts the starter profile first among [vm]'s profiles when the user has none of that id yet,
 * built from the quick rules as they stand, and makes it the profile in force.
 */
fun seedStarterProfile(vm: app.gk.state.GkViewModel) {
    if (vm.profiles.none { it.id == "p-starter" }) {
        vm.profiles.add(0, buildStarterProfile(vm.quickMinPrice.value.toDouble(), vm.quickMinPerKm.value.toDouble(), vm.quickMaxPickupKm.value.toDouble()))
        vm.lastManualProfileId.value = "p-starter"
    }
}
