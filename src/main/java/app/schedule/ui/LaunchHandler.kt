/*
 * Registers an activity-result launcher for LaunchContract(2) that hands each result and the
 * current context to vm.onLaunchResult. It returns a callback that turns a LaunchRequest into an
 * intent and launches it.
 */
package app.schedule.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.gk.state.GkViewModel

@Composable
fun rememberLaunchHandler(vm: GkViewModel): (LaunchRequest) -> Unit {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(LaunchContract(2)) { result ->
        vm.onLaunchResult(context, result)
    }

    // Keyed on context and vm, so recompositions reuse one callback until either of them changes.
    return remember(context, vm) {
        { request: LaunchRequest ->
            launcher.launch(request.createIntent(context))
        }
    }
}
