/*
 * Lays out the home screen's bubble card, status legend and footer, plus the action buttons for a
 * local suggestion. The card's row shows either a preset panel fed from the PreferenceSetter or a
 * formatted stats summary. The caller-owned ignored flag picks between them: the bubble button
 * flips it, and the panel's edit and close callbacks clear it before handing off. The suggestion
 * buttons call the same PreferenceSetter, then report back through onHandled or onIgnore. Both
 * functions extend ColumnScope, so their children go straight into the caller's Column.
 */
package app.consent.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bubble.BubbleActions
import app.bubble2.BubbleStatus
import app.bubble.PresetOption
import app.bubble.PresetPanel
import app.bubble.PresetPanelData
import app.bubble.bubbleActions
import app.bubble.bubbleSubtitle
import app.format.Language
import app.format.NumberFormats
import app.offers.RuleProfile
import app.mileage.StatsSnapshot
import app.icons.BubbleButton
import app.ui.components.PrimaryButton
import app.icons.SecondaryButton
import app.icons.Components.SectionTitle
import app.icons.ServiceState
import app.icons.StatusLegendItem
import app.icons.StatusSummary
import app.icons.TertiaryButton
import app.icons.statusColor
import app.ui.theme.GkColors as AppColors
import app.ui.theme.Dimens
import app.ui.theme.LocalAppTypography
import app.gk.state.GkViewModel

/**
 * Home screen content: the bubble card (preset panel or status summary plus
 * the bubble button), the status legend and the footer text.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.HomeScreenContent(
    colors: AppColors,
    status: BubbleStatus,
    language: Language,
    viewModel: GkViewModel,
    onEditPresets: () -> Unit,
    onShowRules: () -> Unit,
    stats: StatsSnapshot,
    ignored: MutableState<Boolean>,
) {
    // Clip comes before background so the surface fill takes the rounded shape, and the border is
    // drawn on top with the same shape. The minimum height holds the card at cardMinHeight
    // whichever branch is shown.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = Dimens.cardMinHeight)
            .clip(RoundedCornerShape(Dimens.cardCorner))
            .background(colors.surface)
            .border(1.dp, colors.outline, RoundedCornerShape(Dimens.cardCorner)),
    ) {
        Text(
            text = stringResource(2131886412),
            modifier = Modifier.padding(16.dp),
            color = colors.textPrimary,
            style = LocalAppTypography.current.label,
        )

        // Arrangement.End pushes the panel or summary, the spacer and the bubble button against
        // the card's right edge, with the button always last.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 12.dp, bottom = Dimens.rowBottomPadding),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Ignored is a MutableState held by the caller, so changing it here recomposes this
            // function and the choice lasts as long as the caller keeps the state. True shows the
            // panel and false shows the summary.
            if (ignored.value) {
                // Only enabled profiles become options, and the active preset id, mode and limit
                // are read from the view model on every recomposition. Both onEdit and onClose set
                // ignored to false before calling out, so the card is back on the summary when the
                // screen is shown again.
                PresetPanel(
                    status = status,
                    language = language,
                    onAdd = { viewModel.addPreset() },
                    onManage = { viewModel.managePresets() },
                    onEdit = {
                        ignored.value = false
                        onEditPresets()
                    },
                    data = PresetPanelData(
                        presets = viewModel.profiles
                            .filter { it.enabled }
                            .map { PresetOption(it.id, it.name, it.categoryRules) },
                        activePresetId = viewModel.currentPreset().id,
                        mode = viewModel.currentMode(),
                    ),
                    onSelect = { viewModel.selectProfile(it) },
                    onPresetSelected = viewModel::setPreset,
                    onClose = {
                        ignored.value = false
                        onShowRules()
                    },
                )
            } else {
                // The summary gets the stats value formatted by NumberFormats for the current
                // language, a subtitle derived from the status, null for its third value and a
                // colour picked from the status state.
                StatusSummary(
                    NumberFormats.format(stats.value, 2, language),
                    bubbleSubtitle(status),
                    null,
                    statusColor(status.state, colors),
                )
            }

            Spacer(Modifier.width(Dimens.bubbleSpacing))

            // The test tag lets UI tests find the button. Only the first of the five BubbleActions
            // callbacks does anything; the other four are empty.
            BubbleButton(
                status.state,
                Modifier
                    .testTag("bubble_button")
                    .bubbleActions(
                        // Tapping the bubble toggles between the preset panel and the summary.
                        BubbleActions({ ignored.value = !ignored.value }, {}, {}, {}, {}),
                    ),
                status.platformCount,
            )
        }
    }

    Spacer(Modifier.height(20.dp))
    SectionTitle(stringResource(2131886411))

    Spacer(Modifier.height(10.dp))

    // Each entry holds a state, a label and a highlighted flag, and entries are shown in list
    // order. IN_SERVICE appears twice, the second time highlighted, so the legend shows both looks
    // of that state.
    val legendRows = listOf(
        Triple(ServiceState.IN_SERVICE, stringResource(2131887328), false),
        Triple(ServiceState.EN_ROUTE, stringResource(2131887323), false),
        Triple(ServiceState.IN_TRIP, stringResource(2131887325), false),
        Triple(ServiceState.OFFLINE, stringResource(2131887327), false),
        Triple(ServiceState.UNKNOWN, stringResource(2131887331), false),
        Triple(ServiceState.IN_SERVICE, stringResource(2131887326), true),
        Triple(ServiceState.PAUSED, stringResource(2131887329), false),
    )

    // FlowRow wraps the seven items onto as many lines as the width needs, with fixed spacing
    // along each line and between lines.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.legendHorizontalSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.legendVerticalSpacing),
    ) {
        legendRows.forEach { (state, label, highlighted) ->
            StatusLegendItem(state, label, highlighted, colors)
        }
    }

    Spacer(Modifier.height(20.dp))
    Text(
        text = stringResource(2131886398),
        color = colors.textSecondary,
        style = LocalAppTypography.current.label,
    )
}

/**
 * Local suggestion actions: apply temporarily, save to the profile or ignore.
 */
@Composable
fun ColumnScope.LocalSuggestionContent(
    suggestionName: String,
    viewModel: GkViewModel,
    suggestionId: String,
    settings: Map<String, Any>,
    onHandled: () -> Unit,
    profile: RuleProfile,
    onIgnore: () -> Unit,
    colors: AppColors,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The button passes the suggestion id and settings to applyTemporarily, then calls
        // onHandled. The label embeds suggestionName as a format argument.
        PrimaryButton(
            text = stringResource(2131887027, suggestionName),
            onClick = {
                viewModel.applyTemporarily(suggestionId, settings)
                onHandled()
            },
            modifier = Modifier
                .height(56.dp)
                .testTag("local_suggestion_apply_temp"),
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Saving writes the same settings map into the given profile, then calls onHandled.
            // With weights 1.3 and 1, this button takes 1.3/2.3 of the width left after the 10dp
            // gap. In a 310dp row, the remaining 300dp splits into about 170dp here and 130dp for
            // ignore.
            SecondaryButton(
                text = stringResource(2131887034),
                onClick = {
                    viewModel.saveToProfile(profile, settings)
                    onHandled()
                },
                modifier = Modifier
                    .weight(1.3f)
                    .height(48.dp)
                    .testTag("local_suggestion_save_profile"),
            )
            // Ignore calls only onIgnore and never touches the view model or onHandled.
            TertiaryButton(
                text = stringResource(2131887033),
                onClick = onIgnore,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
                    .testTag("local_suggestion_ignore"),
                color = colors.textMuted,
            )
        }
    }
}
