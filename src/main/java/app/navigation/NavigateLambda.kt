/*
 * Turns a value from a screen into a navigation call on the held NavController, with the kind
 * deciding which route is built from the argument. For kind 0 it instead configures
 * NavOptionsBuilder for top-level switching. Enum arguments are put into routes by name, and every
 * branch returns Unit.
 */
package app.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import app.mileage.MileagePeriod
import app.offers.Country
import app.offers.Platform

class NavigateLambda(val navigator: NavController, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            10 -> {
                // Kinds 10 and 11 both open the ticket detail for a Long ticket id.
                val string = p1 as Long
                navigator.navigate("support/tickets/$string")
            }
            11 -> {
                val ticketId = p1 as Long
                navigator.navigate("support/tickets/$ticketId")
            }
            9 -> {
                val string = p1 as String
                navigator.navigate("support/chat/$string")
            }
            8 -> {
                val string = p1 as String
                // Uri.encode escapes the draft so spaces or & cannot break the query string; "a b"
                // becomes "a%20b".
                navigator.navigate("support?draft=" + Uri.encode(string))
            }
            7 -> {
                val obj = p1 as Platform
                val string = obj.name
                navigator.navigate("account/maintenance/$string")
            }
            6 -> {
                val obj2 = p1 as MileagePeriod
                val string2 = obj2.name
                navigator.navigate("stats/mileage/details/$string2")
            }
            5 -> {
                val string3 = p1 as String
                navigator.navigate("history/detail/$string3")
            }
            4 -> {
                val string5 = p1 as String
                // Drops the current entry first so the new editor replaces it instead of stacking
                // on top.
                navigator.popBackStack()
                navigator.navigate("rules/editor/$string5")
            }
            3 -> {
                val string7 = p1 as String
                navigator.navigate("rules/editor/$string7")
            }
            2 -> {
                val obj3 = p1 as Country
                val string4 = obj3.name
                navigator.navigate("account/vote/$string4")
            }
            1 -> {
                val obj4 = p1 as Platform
                val string6 = obj4.name
                navigator.navigate("account/maintenance/$string6")
            }
            0 -> {
                val obj5 = p1 as NavOptionsBuilder
                // Popping to the graph's start destination with saveState, plus launchSingleTop
                // and restoreState, keeps one copy of each top-level screen and brings back its
                // saved state when it is reopened.
                obj5.popUpTo(navigator.graph.findStartDestination().id) {
                    saveState = true
                }
                obj5.launchSingleTop = true
                obj5.restoreState = true
            }
            else -> {
                val string = p1 as String
                navigator.navigate("support/chat/$string")
            }
        }
        return Unit
    }
}
