/*
 * Lays out the local suggestion section directly inside the caller's column. It has a header card,
 * a group holding the city picker and the events row, and then preview and test-notification
 * buttons. The group is drawn at 0.45 alpha whenever the view model reports local suggestions as
 * disabled, and this is re-read on each composition. The caller owns the selected-city state and
 * the city list and passes them through to the picker. The preview button calls onPreview
 * directly, while the test button builds a notification from the passed title, message and channel
 * id.
 */
package app.location2

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.gk.state.GkViewModel
import app.icons.AppIcons
import app.icons.ButtonWithIconAndText
import app.icons.LabeledActionButton
import app.ui.components.GkCard
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography

/**
 * As a ColumnScope extension it emits its children straight into the caller's column and adds no
 * container or scrolling of its own.
 */
@Composable
fun ColumnScope.SuggestionScreenContent(
    colors: GkColors,
    viewModel: GkViewModel,
    onPreview: () -> Unit,
    context: Context,
    testTitle: String,
    testMessage: String,
    testChannelId: String,
    headline: String,
    selectedCity: MutableState<LocalCity?>,
    cities: List<LocalCity>,
    footnote: String,
) {
    GkCard(
        cornerRadius = 20.dp,
        color = colors.surface,
        borderColor = colors.lineSoft,
        contentPadding = PaddingValues(16.dp),
    ) {
        LocalSuggestionHeader(colors, viewModel)
    }
    Spacer(Modifier.height(10.dp))
    Text(stringResource(2131887041), color = colors.textTertiary, style = LocalGkTypography.current.sectionLabel)
    Spacer(Modifier.height(14.dp))

    // Dimmed while local suggestions are turned off.
    Column(Modifier.alpha(if (viewModel.localSuggestionsEnabled.value) 1.0f else 0.45f)) {
        GkCard(
            cornerRadius = 18.dp,
            color = colors.surface,
            borderColor = colors.lineSoft,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
        ) {
            // The picker gets the caller's MutableState itself, so the selection is kept by the
            // caller rather than by this composable.
            LocalCityPicker(headline, viewModel, colors, selectedCity, cities, footnote)
        }
        Spacer(Modifier.height(12.dp))
        GkCard(
            cornerRadius = 20.dp,
            color = colors.surface,
            borderColor = colors.lineSoft,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
        ) {
            // Sits in the same dimmed Column as the picker, so both fade together when suggestions
            // are off.
            LocalEventsRow(viewModel)
        }
    }

    Spacer(Modifier.height(10.dp))
    Text(stringResource(2131887036), color = colors.textTertiary, style = LocalGkTypography.current.sectionLabel)
    Spacer(Modifier.height(18.dp))
    // The test tags are the handles that test code uses to find these buttons, so renaming them
    // breaks those lookups.
    LabeledActionButton(
        label = stringResource(2131887044),
        onClick = onPreview,
        modifier = Modifier.height(54.dp).testTag("local_suggestion_preview_cta"),
        icon = AppIcons.PlayArrow,
    )
    Spacer(Modifier.height(10.dp))
    // The click lambda is remembered with context, title, message and channel id as keys, so it is
    // rebuilt only when one of them changes. Dropping a key would keep sending stale values.
    ButtonWithIconAndText(
        label = stringResource(2131887045),
        onClick = remember(context, testTitle, testMessage, testChannelId) {
            { showTestNotification(context, testTitle, testMessage, testChannelId) }
        },
        modifier = Modifier.height(52.dp).testTag("local_suggestion_test_notif"),
        icon = AppIcons.Notification,
    )
    // Trailing gap below the last button. All vertical spacing in this section comes from these
    // explicit Spacers.
    Spacer(Modifier.height(20.dp))
}
