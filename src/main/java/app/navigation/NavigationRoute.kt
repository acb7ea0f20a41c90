/*
 * Turns an integer route id into exactly one call on `LinkContext`: a push of a fixed route
 * string, a root navigation, or a pop of the back stack. Each instance is a `() -> Unit`, so it
 * can be handed directly to screens as a click callback.
 */
package app.navigation

import viewmodel.creation.LinkContext

/**
 * Any `routeId` outside 0–28, including negatives, falls through to `popBack`.
 */
internal class NavigationRoute(
    private val navigator: LinkContext,
    private val routeId: Int,
) : () -> Unit {
    override fun invoke() {
        when (routeId) {
            0 -> navigator.navigate("billing/paywall")
            1 -> navigator.navigate("stats/mileage")
            2 -> navigator.navigate("billing/manage")
            3 -> navigator.navigate("auth/sign-in")
            // This is the only id that goes through `navigateWithBuilder`, passing
            // `ApiWorkerProfile(11)` along with the route.
            4 -> navigator.navigateWithBuilder(
                "onboarding/welcome",
                ApiWorkerProfile(11),
            )

            5 -> navigator.navigate("account/modules")
            6 -> navigator.navigate("account/referral")
            7 -> navigator.navigate("account/help")
            8 -> navigator.navigate("account/privacy/improve-reading")
            9 -> navigator.navigate("account/details")
            10 -> navigator.navigate("account/language")
            11 -> navigator.navigate("account/reminders")
            12 -> navigator.navigate("account/local-suggestions")
            13 -> navigator.popBack()
            14 -> navigator.navigate("onboarding/permission-accessibility")
            15 -> navigator.popBack()
            16 -> navigator.navigate("rules/simulator")
            // Ids 13, 15, 17–22, 25 and 27 all behave the same as an unknown id.
            17, 18, 19, 20, 21, 22 -> navigator.popBack()
            23 -> navigator.navigate("billing/compare")
            24 -> navigator.navigate("billing/checkout")
            25 -> navigator.popBack()
            // Only this id uses `navigateRoot` instead of a plain push.
            26 -> navigator.navigateRoot("main/dashboard")
            27 -> navigator.popBack()
            // This opens the same destination as id 24.
            28 -> navigator.navigate("billing/checkout")
            else -> navigator.popBack()
        }
    }
}
