/*
 * Two composables for an onboarding card inside a Column. The body row shows an accent info icon
 * beside a message about an offer. The footer button gives the next-step callback to the view
 * model and is gated by the caller's selection count.
 */
package app.auth.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.offers.Offer
import app.onboarding.OnboardingViewModel
import app.ui.components.AppIcons
import app.ui.components.PrimaryButton
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

/**
 * The view model receives onNext rather than calling it here, so the view model decides when the
 * next step runs.
 */
@Composable
fun ColumnScope.OnboardingFooter(
    viewModel: OnboardingViewModel,
    onNext: () -> Unit,
    selectedCount: Int,
) {
    val text = stringResource(R.string.onboarding_finish)
    // Enabled only once at least one item is selected
    PrimaryButton(
        text = text,
        onClick = { viewModel.complete(onNext) },
        enabled = selectedCount > 0,
    )
}

@Composable
fun ColumnScope.OnboardingBody(
    colors: GkColors,
    offer: Offer,
    count: Int,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The null content description marks the icon as decorative, so accessibility services
        // skip it and read only the text.
        Icon(
            imageVector = AppIcons.Info,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.accent,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The message resource is formatted with two arguments, the offer title and the count.
        // Weight 1f gives the text whatever width is left after the 20dp icon and the 10dp spacer,
        // so long text wraps instead of overflowing the row.
        Text(
            text = stringResource(2131887249, offer.title(), count),
            modifier = Modifier.weight(1f),
            color = colors.accentText,
            style = LocalAppTypography.current.cardBody,
        )
    }
}
