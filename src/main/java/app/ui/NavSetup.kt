/*
 * Creates a navigation controller that can show Compose screens, graphs and dialogs, and declares
 * an abstract keyed lookup through contains and get.
 */
package app.ui

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator

abstract class NavSetup {
    abstract fun contains(key: C0.f_2): Boolean

    companion object {
        @JvmStatic
        fun createNavController(context: Context): NavHostController {
            val navController = NavHostController(context)
            val navigatorProvider = navController.navigatorProvider
            // The graph navigator is given the provider it joins so it can reach the other
            // navigators. All three must be registered before destinations that use them are
            // added.
            navigatorProvider.addNavigator(ComposeNavGraphNavigator(navigatorProvider))
            navController.navigatorProvider.addNavigator(ComposeNavigator())
            navController.navigatorProvider.addNavigator(DialogNavigator())
            return navController
        }
    }

    abstract fun get(key: C0.f_2): Any?
}
