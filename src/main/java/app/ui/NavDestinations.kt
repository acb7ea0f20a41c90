/*
 * Registers composable destinations on a navigation graph and checks whether a time falls exactly
 * on a quarter hour.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import androidx.navigation.get
import java.time.LocalTime

fun addDestination(graphBuilder: NavGraphBuilder, route: String, namedArgs: List<NamedNavArgument> = emptyList(), deepLinks: List<NavDeepLink> = emptyList(), content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit) {
    val navigatorProvider = graphBuilder.provider
    // The lookup needs a ComposeNavigator already added to the provider, which createNavController
    // does.
    val destinationBuilder = ComposeNavigatorDestinationBuilder(navigatorProvider[ComposeNavigator::class], route, content)
    // Arguments and then deep links are copied in list order. With the default empty lists, none
    // are added.
    for (namedArg in namedArgs) {
        val name = namedArg.name
        val argument = namedArg.argument
        destinationBuilder.argument(name, argument)
    }
    for (deepLink in deepLinks) {
        destinationBuilder.deepLink(deepLink)
    }
    graphBuilder.destination(destinationBuilder)
}

/**
 * 09:45:00 passes. 09:45:30, 09:45:00.001 and 09:50:00 fail, because the seconds, the nanoseconds
 * and the minutes modulo 15 must all be zero.
 */
fun isQuarterHour(time: LocalTime): Boolean =
    time.second == 0 && time.nano == 0 && (time.minute % 15) == 0
