/*
 * Builds the two body states of the profile suggestion screen: a result view and a loading view.
 * Both take the same colour set and a count. Neither function wraps its output in a layout of its
 * own. The icon, header, cards, note and spacers are emitted straight into whatever container the
 * caller opens, and the height-only spacers separate items only when that container stacks them
 * vertically. The count is substituted into format strings for the header subtitle and the loading
 * text.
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import androidx.compose.material3.CircularProgressIndicator
import app.icons.AppIcons
import app.schedule.ui.TitleWithSubtitle
import app.ui.components.GkCard
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

@Composable
private fun SuggestionResultContent(
    colors: GkColors,
    count: Int,
) {
    // Fixed 48dp badge. Clipping before the background makes the fill follow the 14dp rounded
    // corners instead of painting a square.
    Box(
        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(14.dp)).background(colors.control),
        contentAlignment = Alignment.Center
    ) {
        Icon(AppIcons.forName("star"), contentDescription = null, modifier = Modifier.size(24.dp), tint = colors.textSecondary)
    }
    Spacer(Modifier.height(14.dp))
    TitleWithSubtitle(
        stringResource(R.string.profile_suggestion_result_title),
        stringResource(R.string.profile_suggestion_result_count, count),
    )
    // Both cards share radius, tone, border and 16dp padding, and only their inner content
    // differs, so a style change must be made to both to keep them matching.
    GkCard(
        cornerRadius = 20.dp,
        color = colors.surface2,
        borderColor = colors.lineSoft,
        contentPadding = PaddingValues(16.dp),
    ) {
        ResultSummaryCardContent(colors)
    }
    Spacer(Modifier.height(12.dp))
    GkCard(
        cornerRadius = 20.dp,
        color = colors.surface2,
        borderColor = colors.lineSoft,
        contentPadding = PaddingValues(16.dp),
    ) {
        ResultDetailsCardContent(colors)
    }
    Spacer(Modifier.height(12.dp))
    Text(
        text = stringResource(R.string.profile_suggestion_result_note),
        color = colors.textTertiary,
        style = LocalAppTypography.current.bodySmall,
    )
    Spacer(Modifier.height(16.dp))
}

@Composable
internal fun SuggestionLoadingContent(
    colors: GkColors,
    count: Int,
) {
    Spacer(Modifier.height(48.dp))
    // The 48dp spacer sits outside this column, so it pushes the whole loading block down in the
    // caller's layout. The test tag covers only the centred spinner and the texts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("profile_suggestion_loading"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Spinner with the icon drawn in its centre
        Box(contentAlignment = Alignment.Center) {
            // Drawn first, so the 22dp icon that follows is layered on top of the 52dp indicator
            // inside the same box.
            CircularProgressIndicator(color = colors.accent, modifier = Modifier.size(52.dp))
            Icon(AppIcons.forName("tune"), contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.textSecondary)
        }
        Spacer(Modifier.height(20.dp))
        Text(
            text = stringResource(R.string.profile_suggestions_loading_title),
            style = LocalAppTypography.current.titleMedium,
            color = colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.profile_suggestions_loading_count, count),
            style = LocalAppTypography.current.bodyMedium,
            color = colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

/** The result's first card: what the suggested profile asks of an offer. */
@Composable
private fun ResultSummaryCardContent(colors: GkColors) {
    Text(
        text = stringResource(R.string.profile_suggestion_result_summary),
        color = colors.textPrimary,
        style = LocalAppTypography.current.body,
    )
}

/** The result's second card: how it was worked out. */
@Composable
private fun ResultDetailsCardContent(colors: GkColors) {
    Text(
        text = stringResource(R.string.profile_suggestion_result_details),
        color = colors.textSecondary,
        style = LocalAppTypography.current.bodySmall,
    )
}
