/*
 * The root screen MainActivity shows: the app theme in the user's theme mode around the root
 * composable (ActionDispatcher), with the view model, the string the activity hands in, the
 * pending deep link and the callback that clears it. app/schedule/ui/ComposeHelpers.kt holds the
 * same body as displayUriContent, without the distance unit that every screen formats with.
 */
package app.screens

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.gk.state.LocalDistanceUnit
import app.gk.state.GkViewModel
import app.main.ActionDispatcher
import app.theme.AppTheme

@Composable
fun MainScreen(viewModel: GkViewModel, value: String?, deepLink: Uri?, onDeepLinkHandled: () -> Unit) {
    AppTheme(viewModel.profileMode.value) {
        // Every screen formats distances in the unit in force (chosen on the account tab, else the country's).
        CompositionLocalProvider(LocalDistanceUnit provides viewModel.distanceUnit()) {
            ActionDispatcher(viewModel, value, deepLink, onDeepLinkHandled)
        }
    }
}
