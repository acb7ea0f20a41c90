/*
 * The first onboarding step: the brand, one line on what the app does, and two ways on. "Get
 * started" opens the profile step (NavigationCallback 4); "I already have an account" goes to
 * sign-in when an auth client is configured, otherwise it finishes onboarding (ActionLambda2 0).
 * This is the content AppRouteContent 7 gives the welcome route.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.auth.ui.BrandHeader
import app.auth.ui.LOGO_SIZE
import app.auth.ui.SECTION_PADDING
import app.gk.state.GkViewModel
import app.navigation.ActionLambda2
import app.ui.components.PrimaryButton
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

@Composable
fun WelcomeScreen(nav: NavHostController, vm: GkViewModel) {
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    // Keying remember on nav keeps one lambda across recompositions, so PrimaryButton gets a
    // stable onClick. The route string must match the profile route in the nav graph, or navigate
    // throws.
    val onGetStarted = remember(nav) { { nav.navigate("onboarding/profile") } }
    // Keyed on both nav and vm, so the action is rebuilt only when either instance changes.
    val onHaveAccount = remember(nav, vm) { ActionLambda2(nav, vm, 0) }
    // The background comes before the inset paddings, so its colour fills behind the status and
    // navigation bars. The content, padded by the insets and then by SECTION_PADDING, stays clear
    // of them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = SECTION_PADDING, vertical = 32.dp)
            .testTag("onboarding_welcome"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one above the buttons both take weight 1f and split the spare height
        // equally. That keeps the brand and the two texts centred in the space above the buttons.
        Spacer(Modifier.weight(1f))
        BrandHeader(LOGO_SIZE, 14.dp, typography.headline)
        Spacer(Modifier.height(28.dp))
        Text(
            text = stringResource(R.string.welcome_title),
            color = colors.textPrimary,
            style = typography.title,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.welcome_body),
            color = colors.textSecondary,
            style = typography.body,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.weight(1f))
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            PrimaryButton(
                text = stringResource(R.string.welcome_get_started),
                onClick = onGetStarted,
                modifier = Modifier.testTag("welcome_get_started"),
            )
            // fillMaxWidth gives the secondary action the same full-width touch area as the
            // primary button. UI tests find the two buttons by the tags welcome_get_started and
            // welcome_have_account, and find the screen by onboarding_welcome.
            TextButton(onClick = onHaveAccount, modifier = Modifier.fillMaxWidth().testTag("welcome_have_account")) {
                Text(stringResource(R.string.welcome_have_account), color = colors.link, style = typography.link)
            }
        }
    }
}
