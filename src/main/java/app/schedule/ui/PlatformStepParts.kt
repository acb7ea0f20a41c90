/*
 * What the platform step (PlatformScreens.kt) draws around its content: the callback type of its
 * buttons, the onboarding step's scaffold (back, step number, title, scrolling content, bottom bar)
 * and the dialog where a platform the region doesn't list is asked for.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.gk.state.GkViewModel
import app.setup.region
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** A button's callback. */
typealias Action = () -> Unit

/** An onboarding step: back, "Step [step]", the title, the scrolling content and [bottomBar]. */
@Composable
fun StepScaffold(step: Int, title: String, onBack: Action, bottomBar: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    Column(Modifier.fillMaxSize().background(colors.background).statusBarsPadding().navigationBarsPadding()) {
        TextButton(onClick = onBack, modifier = Modifier.testTag("platforms_back")) {
            Text(stringResource(R.string.onboarding_back), color = colors.link, style = typography.link)
        }
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.platforms_step, step), color = colors.textSecondary, style = typography.caption)
            Text(title, color = colors.textPrimary, style = typography.title)
            content()
        }
        bottomBar()
    }
}

/** Asks for the name of a platform the region doesn't list; [onConfirm] gets it. */
@Composable
fun AddPlatformDialog(vm: GkViewModel, onConfirm: (String) -> Unit, onDismiss: Action) {
    var name by rememberSaveable { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.platforms_add_title, vm.region.name)) },
        text = {
            OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true,
                label = { Text(stringResource(R.string.platforms_add_hint)) }, modifier = Modifier.testTag("platforms_add_name"))
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(name) }, enabled = name.isNotBlank(), modifier = Modifier.testTag("platforms_add_send")) {
                Text(stringResource(R.string.platforms_add_send))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.platforms_add_cancel)) } },
    )
}
