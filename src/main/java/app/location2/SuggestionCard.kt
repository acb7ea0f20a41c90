/*
 * Draws the error card shown when fetching profile suggestions fails: a tinted icon badge, a title
 * and message passed in by the caller, a primary button and one secondary action. The caller
 * supplies the icon and its colours, so the same card serves different failure kinds, while
 * surface and text colours come from the GkColors argument. retryState decides which secondary
 * action appears. COOLDOWN swaps the retry action for a link to the profiles, so onRetry can only
 * fire when retryState is anything else. Every button carries a test tag for UI tests.
 */
package app.location2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import androidx.compose.material3.TextButton
import app.ui.components.GkCard
import app.ui.components.PrimaryButton
import app.ui.theme.LocalAppTypography

@Composable
internal fun SuggestionErrorCard(
    icon: ImageVector,
    iconTint: Color,
    iconBg: Color,
    title: String,
    message: String,
    retryState: SuggestionError,
    onRetry: () -> Unit,
    onViewProfiles: () -> Unit,
    onDismiss: () -> Unit,
    uiState: app.ui.theme.GkColors,
) {
    Spacer(Modifier.height(28.dp))
    // The padding gives 28dp above and below the content but only 20dp at the sides. The 28dp
    // spacer before the card separates it from whatever the caller placed above.
    GkCard(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("profile_suggestion_error"),
        cornerRadius = 24.dp,
        color = uiState.surface2,
        borderColor = uiState.lineSoft,
        contentPadding = PaddingValues(start = 20.dp, top = 28.dp, end = 20.dp, bottom = 28.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Icon colours come from the caller rather than the theme, so each error kind can tint
            // its own badge. The 56dp box is clipped to 20dp corners before the background is
            // painted.
            Box(
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(20.dp)).background(iconBg),
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(28.dp))
            }
            Spacer(Modifier.height(16.dp))
            Text(
                text = title,
                style = LocalAppTypography.current.titleMedium,
                color = uiState.textPrimary,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = message,
                style = LocalAppTypography.current.bodyMedium,
                color = uiState.textSecondary,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(24.dp))
            // This primary button always shows, whatever retryState is, and it invokes onDismiss.
            PrimaryButton(
                text = stringResource(R.string.profile_suggestion_retry_later),
                onClick = onDismiss,
                modifier = Modifier
                    .height(56.dp)
                    .testTag("profile_suggestion_error_local")
            )
            Spacer(Modifier.height(10.dp))

            // Exactly one secondary button is emitted. Both branches keep the 52dp height, so the
            // card's size does not change between states.
            if (retryState == SuggestionError.COOLDOWN) {
                TextButton(
                    onClick = onViewProfiles,
                    modifier = Modifier
                        .height(52.dp)
                        .testTag("profile_suggestion_error_profiles")
                ) { Text(stringResource(R.string.profile_suggestion_view_profiles), color = uiState.textSecondary) }
            } else {
                TextButton(
                    onClick = onRetry,
                    modifier = Modifier
                        .height(52.dp)
                        .testTag("profile_suggestion_error_retry")
                ) { Text(stringResource(R.string.profile_suggestion_retry_loyalty_network), color = uiState.textSecondary) }
            }
        }
    }
}
