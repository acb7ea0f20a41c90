/*
 * Draws the offer history list, its filter dialogs and the detail page for one recorded offer with
 * Jetpack Compose. historyScreen collects entries, the active filter and the offered platforms
 * from HistoryViewModel and renders one historyRow per entry. A single openSheet value decides
 * which filter dialog, built through optionSection, is on screen; choosing an option calls back
 * into the view model and clears that value. historyPage asks the view model for a detail flow by
 * id, waits for a DetailLoaded state and hands the record to resultDetails, whose payout, tip and
 * verdict callbacks write back through the view model with the same id. The howToVote icon is
 * built on first read and reused after that.
 */
@file:JvmName("HistoryScreenKt")
package app.schedule.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning as Flag
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.format.Language
import app.format.LocaleFormats
import app.R
import app.gk.state.GkViewModel
import app.gk.state.LocalDistanceUnit
import app.history.HistoryEntry
import app.history.HistoryPeriod
import app.history.ui.DetailLoaded
import app.history.ui.FilterOption
import app.history.ui.FilterSheet
import app.mileage3.OfferViewModel as HistoryViewModel
import app.offers.OfferRecord
import app.offers.Verdict
import app.icons.LabeledActionButton
import app.ui.components.OptionDialog
import app.ui.components.PlatformBadge
import app.ui.components.GkScaffold as ScreenScaffold
import app.ui.components.historyEmptyIcon
import app.ui.components.provisionalIcon
import app.ui.components.verdictIcon
import app.ui.components.verdictLabel
import app.ui.components.verdictPalette
import app.ui.components.verdictReason
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import java.util.Locale

/** Label/value row with a colored value. */
@Composable
private fun infoRow(
    label: String,
    value: String,
    valueColor: Color,
    modifier: Modifier = Modifier,
) {
    // The label takes all spare width through weight(1f), which pushes the value to the right
    // edge. The row is at least 34dp tall, so rows with short text still line up.
    val c = LocalGkColors.current
    Row(
        modifier.fillMaxWidth().heightIn(min = 34.dp).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = c.muted, style = LocalGkTypography.current.bodyMedium)
        Spacer(Modifier.width(8.dp))
        Text(value, color = valueColor, style = LocalGkTypography.current.labelLarge)
    }
}

/** Dialog listing selectable filter options. */
@Composable
private fun optionSection(
    title: String,
    options: List<FilterOption>,
    onDismiss: () -> Unit,
) {
    val c = LocalGkColors.current
    OptionDialog(onDismiss) {
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Text(title, color = c.textPrimary, style = LocalGkTypography.current.titleMedium)
            // Selected options are drawn in the primary text color and the rest in the muted
            // color; there is no separate check mark.
            for (option in options) {
                Text(
                    option.label,
                    Modifier.fillMaxWidth()
                        .clickable {
                            // The option's own action runs first and the dialog closes right
                            // after, so one tap both applies a choice and dismisses. Tapping the
                            // option that is already selected still calls its onClick.
                            option.onClick()
                            onDismiss()
                        }
                        .padding(vertical = 10.dp),
                    color = if (option.selected) c.textPrimary else c.textMuted,
                    style = LocalGkTypography.current.bodySmall,
                )
            }
        }
    }
}

/** Empty state content with an optional action button. */
@Composable
private fun emptyStateContent(showAction: Boolean, onAction: () -> Unit) {
    val c = LocalGkColors.current
    Column(
        Modifier.fillMaxWidth().padding(vertical = GkDimens.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(historyEmptyIcon, null, Modifier.size(32.dp), tint = c.textMuted)
        Spacer(Modifier.height(GkDimens.medium))
        Text(stringResource(2131886517), color = c.textPrimary, style = LocalGkTypography.current.titleMedium)
        Text(stringResource(2131886518), color = c.textMuted, style = LocalGkTypography.current.bodySmall)
        // The action button appears only when showAction is true. historyScreen passes true for
        // users without pro access and routes the tap to its paywall callback.
        if (showAction) {
            LabeledActionButton(stringResource(2131886531), onAction)
        }
    }
}

/** A single history row. */
@Composable
fun historyRow(
    entry: HistoryEntry,
    lang: Language,
    showTime: Boolean,
    onClick: () -> Unit,
    highlighted: Boolean,
) {
    val c = LocalGkColors.current
    val record = entry.record
    val evaluation = record.evaluation
    // The palette comes from the verdict alone and supplies the tint of the trailing icon.
    val palette = verdictPalette(evaluation.verdict)
    val offer = record.offer
    var subtitle = offer.title
    // Without showTime the subtitle is just the offer title. With it, the title is wrapped into a
    // formatted string together with the entry's timestamp, rendered for the current language.
    if (showTime) {
        subtitle = stringResource(2131886516, LocaleFormats.formatDateTime(entry.timestamp, lang), subtitle)
    }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The platform badge leads the row, and the middle column takes the remaining width
        // through weight(1f).
        PlatformBadge(offer.platform)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    LocaleFormats.formatMoney(offer.price, 2, lang),
                    color = c.textPrimary,
                    style = LocalGkTypography.current.titleSmall,
                )
                Spacer(Modifier.width(8.dp))
                // A present distance is converted to Double and formatted in the unit from
                // LocalDistanceUnit. An offer with no distance falls back to a fixed string
                // resource below instead.
                val distanceText = offer.distance?.let {
                    LocaleFormats.formatDistance(it.toDouble(), lang, LocalDistanceUnit.current)
                }
                Text(
                    distanceText ?: stringResource(2131887615),
                    color = c.textMuted,
                    style = LocalGkTypography.current.bodySmall,
                )
                // This weighted spacer pushes the subtitle to the far end of the price row.
                Spacer(Modifier.weight(1f))
                Text(subtitle, color = c.textMuted, style = LocalGkTypography.current.bodySmall)
            }
            // The status is mapped by enum position, so the five labels follow the declaration
            // order of the status enum. Reordering or adding a constant changes which label shows,
            // or reaches the throwing branch.
            val statusLabel = when (record.status.ordinal) {
                0 -> stringResource(2131886525)
                1 -> stringResource(2131886526)
                2 -> stringResource(2131886528)
                3 -> stringResource(2131886529)
                4 -> stringResource(2131886527)
                else -> throw NoWhenBranchMatchedException()
            }
            // A stored note is shown as is; the generated reason starts lowercase
            val reason = record.note
                ?: verdictReason(evaluation, lang).replaceFirstChar { it.lowercase(Locale.ROOT) }
            // Status and reason are joined into one line and cut with an ellipsis, so a long note
            // never wraps the row.
            Text(
                stringResource(2131886530, statusLabel, reason),
                color = c.muted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = LocalGkTypography.current.bodySmall,
            )
            // Entries contained in the screen's highlighted set get an extra dot under the text.
            if (highlighted) {
                HighlightDot(null)
            }
        }
        Spacer(Modifier.width(10.dp))
        val verdict = evaluation.verdict
        // A provisional evaluation replaces the verdict icon and its description. The tint still
        // comes from the verdict palette computed above, so a provisional row keeps its verdict
        // color.
        val icon = if (evaluation.provisional) provisionalIcon else verdictIcon(verdict)
        val description = if (evaluation.provisional) {
            stringResource(2131887645)
        } else {
            verdictLabel(verdict)
        }
        // The test tag lets UI tests find the verdict icon of each row.
        Icon(
            icon,
            description,
            Modifier.size(24.dp).testTag("history_row_verdict"),
            tint = palette.tint,
        )
    }
}

/** History screen with entries and filter pickers. */
@Composable
fun historyScreen(
    vm: GkViewModel,
    history: HistoryViewModel,
    modifier: Modifier,
    onOpen: (HistoryEntry) -> Unit,
    onPaywall: () -> Unit,
    highlighted: Set<HistoryEntry>,
) {
    val c = LocalGkColors.current
    val lang = vm.language()
    val isPro = vm.isPremium()
    // Forwards the billing pro flag to the history view model on first composition and again
    // whenever it changes, so the view model always has the current pro state.
    LaunchedEffect(isPro) { history.setPro(isPro) }
    // These three flows are collected only while the lifecycle is at least started. Each emitted
    // change recomposes the list and the filter labels.
    val entries by history.entries.collectAsStateWithLifecycle()
    val filter by history.filter.collectAsStateWithLifecycle()
    val platforms by history.platforms.collectAsStateWithLifecycle()
    val totals by history.totals.collectAsStateWithLifecycle()
    // At most one filter dialog is open at a time, and null means none. The value is held with
    // remember, not rememberSaveable.
    var openSheet by remember { mutableStateOf<FilterSheet?>(null) }

    ScreenScaffold(
        title = stringResource(2131887553),
        modifier = modifier,
        actions = {},
    ) {
        LazyColumn(Modifier.fillMaxSize()) {
            // The first list item is the filter bar. Tapping a label only records which dialog to
            // open; the dialog itself is drawn after the scaffold.
            item {
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        labelOf(filter.period),
                        Modifier.clickable { openSheet = FilterSheet.PERIOD },
                        color = c.textPrimary,
                        style = LocalGkTypography.current.bodySmall,
                    )
                    // A null platform or verdict in the filter means no restriction. It is shown
                    // with the same strings the dialogs use as allLabel for their first option.
                    Text(
                        filter.platform?.displayName ?: stringResource(2131886514),
                        Modifier.clickable { openSheet = FilterSheet.PLATFORM },
                        color = c.textPrimary,
                        style = LocalGkTypography.current.bodySmall,
                    )
                    Text(
                        filter.verdict?.let { verdictLabel(it) } ?: stringResource(2131886515),
                        Modifier.clickable { openSheet = FilterSheet.VERDICT },
                        color = c.textPrimary,
                        style = LocalGkTypography.current.bodySmall,
                    )
                }
            }
            // The totals of the offers the filters match: count, accepted and earnings (payout and tip).
            item {
                Text(
                    stringResource(R.string.history_totals, totals.offers, totals.accepted, LocaleFormats.formatMoney(totals.earnings, 2, lang)),
                    Modifier.testTag("history_totals"),
                    color = c.textMuted,
                    style = LocalGkTypography.current.bodySmall,
                )
            }
            // With no entries, the empty state is added as its own item and the items call below
            // adds nothing, so only the filter bar and the empty state show.
            if (entries.isEmpty()) {
                item { emptyStateContent(!isPro, onPaywall) }
            }
            // showTime is always true here, so every history row shows its timestamp.
            items(entries) { entry ->
                historyRow(
                    entry,
                    lang,
                    showTime = true,
                    onClick = { onOpen(entry) },
                    highlighted = entry in highlighted,
                )
            }
        }
    }

    // The dialog is rendered outside the scaffold, so it overlays the whole screen. Every dismiss
    // path sets openSheet back to null.
    when (openSheet) {
        FilterSheet.PERIOD -> {
            val title = stringResource(2131886524)
            // Builds one option per HistoryPeriod constant in declaration order, marking as
            // selected the one equal to the current filter period.
            val options = HistoryPeriod.entries.map { period ->
                FilterOption(
                    labelOf(period),
                    period == filter.period,
                    onClick = { history.filterByPeriod(period) },
                )
            }
            optionSection(title, options, onDismiss = { openSheet = null })
        }
        FilterSheet.PLATFORM -> {
            val title = stringResource(2131886486)
            val allLabel = stringResource(2131886514)
            // The first option clears the platform filter by passing null, and it is selected when
            // no platform is set.
            val allOptions = listOf(
                FilterOption(allLabel, filter.platform == null, onClick = { history.filterByPlatform(null) }),
            )
            // Keep the selected platform listed even if it is no longer offered
            val platformOptions = (platforms + listOfNotNull(filter.platform)).distinct().map { platform ->
                FilterOption(
                    platform.displayName,
                    platform == filter.platform,
                    platform = platform,
                    onClick = { history.filterByPlatform(platform) },
                )
            }
            // distinct keeps the first occurrence, so the offered platforms stay in their order
            // and the selected one is appended only when it is missing. For example, offered [A,
            // B] with A selected gives [A, B], and with C selected gives [A, B, C]. The all option
            // always comes first.
            optionSection(title, allOptions + platformOptions, onDismiss = { openSheet = null })
        }
        FilterSheet.VERDICT -> {
            val title = stringResource(2131886487)
            val allLabel = stringResource(2131886515)
            // As in the platform dialog, null here means no verdict filter.
            val allOptions = listOf(
                FilterOption(allLabel, filter.verdict == null, onClick = { history.filterByVerdict(null) }),
            )
            // Every Verdict constant is listed, whether or not any entry currently has that
            // verdict.
            val verdictOptions = Verdict.entries.map { verdict ->
                FilterOption(
                    verdictLabel(verdict),
                    verdict == filter.verdict,
                    verdict = verdict,
                    onClick = { history.filterByVerdict(verdict) },
                )
            }
            optionSection(title, allOptions + verdictOptions, onDismiss = { openSheet = null })
        }
        null -> {}
    }
}

/** Result details with payout and tip sheets. */
@Composable
fun resultDetails(
    record: OfferRecord?,
    lang: Language,
    tipPresets: List<Double>,
    onTip: (Double?) -> Unit,
    onBack: () -> Unit,
    onReport: () -> Unit,
    onPayout: (Double?) -> Unit,
    onVerdict: (Verdict) -> Unit,
) {
    val c = LocalGkColors.current
    // Until a record is available, only a spinner is shown under an untitled scaffold whose back
    // action still works. Returning early means the sheet flags below are created only once a
    // record exists.
    if (record == null) {
        ScreenScaffold(title = "", onBack = onBack) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = c.textMuted)
            }
        }
        return
    }
    // Sheet visibility survives configuration changes because it is saved with rememberSaveable.
    var showTipSheet by rememberSaveable { mutableStateOf(false) }
    var showPayoutSheet by rememberSaveable { mutableStateOf(false) }
    val palette = verdictPalette(record.evaluation.verdict)
    // Uses the same position-based mapping as historyRow but with the detail page's own strings;
    // an unknown position throws.
    val statusText = when (record.status.ordinal) {
        0 -> stringResource(2131886140)
        1 -> stringResource(2131886141)
        2 -> stringResource(2131886156)
        3 -> stringResource(2131886157)
        4 -> stringResource(2131886149)
        else -> throw NoWhenBranchMatchedException()
    }
    val offer = record.offer
    ScreenScaffold(
        title = stringResource(2131886424, offer.platform.displayName, offer.title),
        onBack = onBack,
        actions = {
            IconButton(onClick = onReport, modifier = Modifier.testTag("history_report")) {
                Icon(Icons.Outlined.Flag, null)
            }
        },
    ) {
        Column(Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PlatformBadge(offer.platform)
                Spacer(Modifier.width(12.dp))
                Text(statusText, color = palette.tint, style = LocalGkTypography.current.titleSmall)
            }
            // The amount shown is the actual payout when set, otherwise the offer price. For
            // example, a price of 12.5 with no payout shows 12.5 formatted with two decimals. A
            // tap opens the payout sheet only when the record is editable.
            infoRow(
                offer.title,
                LocaleFormats.formatMoney(record.actualPayout ?: offer.price, 2, lang),
                c.textPrimary,
                Modifier.clickable(enabled = record.isEditable) { showPayoutSheet = true },
            )
            // A missing tip is shown as 0.0 rather than hidden. Like the payout row, it opens its
            // sheet only for editable records.
            infoRow(
                offer.platform.displayName,
                LocaleFormats.formatMoney(record.tip ?: 0.0, 2, lang),
                palette.tint,
                Modifier.clickable(enabled = record.isEditable) { showTipSheet = true },
            )
            // Each verdict icon reports itself through onVerdict. All of them are tinted muted, so
            // the current verdict is not marked in this row.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                for (verdict in Verdict.entries) {
                    Icon(
                        verdictIcon(verdict),
                        verdictLabel(verdict),
                        Modifier.size(32.dp).clickable { onVerdict(verdict) },
                        tint = c.textMuted,
                    )
                }
            }
        }
    }

    // The sheet also requires isEditable, so if the record stops being editable the sheet
    // disappears even though showPayoutSheet stays true.
    if (showPayoutSheet && record.isEditable) {
        val title = stringResource(
            2131887571,
            offer.platform.displayName,
            offer.title,
            LocaleFormats.formatMoney(offer.price, 2, lang),
        )
        // Starts from the stored actual payout and passes an empty preset list, unlike the tip
        // sheet. Its callback goes straight to onPayout, which accepts null.
        AmountSheet(
            title,
            record.actualPayout,
            emptyList(),
            2000.0,
            lang,
            onPayout,
            onDismiss = { showPayoutSheet = false },
            confirmLabel = stringResource(2131886431),
            clearLabel = stringResource(2131886430),
        )
    }
    if (showTipSheet && record.isEditable) {
        // The tip sheet title shows the actual payout when known and falls back to the offer
        // price, while the payout sheet title always shows the offer price.
        val amount = record.actualPayout ?: offer.price
        val title = stringResource(
            2131887571,
            offer.platform.displayName,
            offer.title,
            LocaleFormats.formatMoney(amount, 2, lang),
        )
        // Passes the configured tip presets and the current tip, which may be null, as the
        // starting value.
        AmountSheet(
            title,
            record.tip,
            tipPresets,
            500.0,
            lang,
            onTip,
            onDismiss = { showTipSheet = false },
        )
    }
}

/** History entry page; waits until the entry is loaded. */
@Composable
fun historyPage(
    vm: GkViewModel,
    history: HistoryViewModel,
    id: String,
    onBack: () -> Unit,
    onReport: () -> Unit,
) {
    // remember keyed on id requests the detail flow once per id, so recomposition does not create
    // a new one. A different id starts a fresh request.
    val detail = remember(id) { history.detail(id) }
    // Any state other than DetailLoaded makes the page draw nothing at all. A loaded state whose
    // entry is null still reaches resultDetails, which then shows its spinner.
    val loaded = detail.collectAsState().value as? DetailLoaded ?: return
    // Every callback binds the same id, so edits go to the entry this page was opened for.
    resultDetails(
        loaded.entry?.record,
        vm.language(),
        history.tipSettings.presets,
        onTip = { history.setTip(id, it) },
        onBack = onBack,
        onReport = onReport,
        onPayout = { history.setActualPayout(id, it) },
        onVerdict = { history.correctVerdict(id, it) },
    )
}

/**
 * Cache for the icon below; it stays null until the getter first runs.
 */
private var _outlined_howToVote: ImageVector? = null

val howToVoteIcon: ImageVector
    get() {
        // Later reads return the cached vector, so the path is built only once.
        _outlined_howToVote?.let { return it }
        return ImageVector.Builder(
            name = "Outlined.HowToVote",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false,
        ).apply {
            // The path is filled solid black, and an Icon that draws it applies its own tint over
            // that fill.
            path(fill = SolidColor(Color.Black)) {
                moveTo(18.0f, 13.0f)
                horizontalLineToRelative(-0.68f)
                lineToRelative(-2.0f, 2.0f)
                horizontalLineToRelative(1.91f)
                lineTo(19.0f, 17.0f)
                lineTo(5.0f, 17.0f)
                lineToRelative(1.78f, -2.0f)
                horizontalLineToRelative(2.05f)
                lineToRelative(-2.0f, -2.0f)
                lineTo(6.0f, 13.0f)
                lineToRelative(-3.0f, 3.0f)
                verticalLineToRelative(4.0f)
                curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 1.99f, 2.0f)
                lineTo(19.0f, 22.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.89f, 2.0f, -2.0f)
                verticalLineToRelative(-4.0f)
                lineToRelative(-3.0f, -3.0f)
                close()
                moveTo(19.0f, 20.0f)
                lineTo(5.0f, 20.0f)
                verticalLineToRelative(-1.0f)
                horizontalLineToRelative(14.0f)
                verticalLineToRelative(1.0f)
                close()
                moveTo(11.34f, 15.02f)
                curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                lineToRelative(6.36f, -6.36f)
                curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                lineTo(14.16f, 2.3f)
                curveToRelative(-0.38f, -0.4f, -1.01f, -0.4f, -1.4f, -0.01f)
                lineTo(6.39f, 8.66f)
                curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                lineToRelative(4.95f, 4.95f)
                close()
                moveTo(13.46f, 4.41f)
                lineTo(17.0f, 7.95f)
                lineToRelative(-4.95f, 4.95f)
                lineToRelative(-3.54f, -3.54f)
                lineToRelative(4.95f, -4.95f)
                close()
            }
        }.build().also { _outlined_howToVote = it }
    }

/** Label for a history period. */
@Composable
private fun labelOf(period: HistoryPeriod): String {
    // Maps periods by declaration position to four labels. The same labels appear both in the
    // filter bar and in the period dialog, and an unknown position throws.
    return when (period.ordinal) {
        0 -> stringResource(2131887574)
        1 -> stringResource(2131886522)
        2 -> stringResource(2131886521)
        3 -> stringResource(2131886523)
        else -> throw NoWhenBranchMatchedException()
    }
}
