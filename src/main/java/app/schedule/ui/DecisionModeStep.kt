/*
 * The onboarding step that picks the decision mode (onboarding/mode, AppRouteContent 0's place):
 * the same preset selector and per-verdict actions as the decision-mode screen, under the step's
 * title, with Continue to the next step. Choices a free plan can't have open the paywall, as on
 * the decision-mode screen.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.consent.ui.ConsentContentLambda
import app.gk.state.GkViewModel
import app.ui.components.PrimaryButton
import app.ui.theme.GkDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

@Composable
fun ModeScreen(
    vm: GkViewModel,
    onNext: () -> Unit,
    // Without a handler of its own, a locked choice opens the paywall by the app's link.
    onPaywall: () -> Unit = LocalContext.current.let { context -> { openAppLink(context, "zenrobex://paywall") } },
) {
    val colors = LocalGkColors.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .statusBarsPadding()
            .padding(horizontal = GkDimens.screenPadding, vertical = 16.dp),
    ) {
        Text(stringResource(R.string.onboarding_mode_title), color = colors.textPrimary, style = LocalAppTypography.current.headline)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.onboarding_mode_body), color = colors.textSecondary, style = LocalAppTypography.current.body)
        Spacer(Modifier.height(16.dp))
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            with(ConsentContentLambda(1, vm.policyState.value, !vm.isPremium(), onPaywall, vm, colors)) { Content() }
        }
        Spacer(Modifier.height(12.dp))
        PrimaryButton(text = stringResource(R.string.onboarding_mode_continue), onClick = onNext, modifier = Modifier.testTag("onboarding_mode_continue"))
    }
}
