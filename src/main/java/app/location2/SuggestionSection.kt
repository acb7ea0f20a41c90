/*
 * Lays out one suggestion feature row: an icon badge looked up by feature, a title and body from
 * string resources, and an indicator showing whether the feature is enabled. Colours are read from
 * LocalGkColors instead of being passed in, so they follow whatever theme is provided above the
 * call site.
 */
package app.location2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.SuggestionFeature
import app.ui.components.EnabledIndicator
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

// Emits the items of a row; the weight comes from the enclosing row scope.
@Composable
internal fun RowScope.SuggestionSection(
    iconMap: Map<SuggestionFeature, ImageVector>,
    key: SuggestionFeature,
    titleRes: Int,
    bodyRes: Int,
    enabled: Boolean,
) {
    val uiState = LocalGkColors.current
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(uiState.surface),
        contentAlignment = Alignment.Center
    ) {
        // getValue throws NoSuchElementException when key is absent, so iconMap must hold an entry
        // for every feature this is called with.
        Icon(
            iconMap.getValue(key),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = uiState.textSecondary,
        )
    }
    Spacer(Modifier.width(12.dp))
    // weight(1f) resolves through the RowScope receiver, giving this text column its share of
    // the enclosing row's leftover space. The 8dp spacer and the indicator follow it.
    Column(
        modifier = Modifier.weight(1f)
    ) {
        Text(
            stringResource(titleRes),
            style = LocalAppTypography.current.titleSmall,
            color = uiState.textPrimary,
        )

        Text(
            stringResource(bodyRes),
            style = LocalAppTypography.current.bodyMedium,
            color = uiState.textSecondary,
        )
    }
    Spacer(Modifier.width(8.dp))
    EnabledIndicator(enabled = enabled)
}
