/*
 * Builds the Compose UI for a reading-improvement consent setting: a toggle card, a section
 * listing what is and is not shared, a stored-count row with a clear action behind a confirmation
 * dialog, and a sample overlay that splits text into plain and highlighted runs. ConsentScreen
 * holds no consent value of its own. The toggle reports the flipped value through its callback,
 * and the caller must pass the new value back in. The only local state is whether the delete
 * dialog is open. Colors and text styles are read from GkPalettes.current and
 * AppTypography.current at each composable.
 */
package app.consent.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.R
import app.codec.WordConfig
import app.codec.formatLine
import app.icons.AppIcons
import app.offer2.AppSwitch
import app.ui.components.GkScaffold as OverlayComposable
import app.offers.Platform
import app.ui.theme.AppTypography
import app.ui.theme.ConsentDimens
import app.ui.theme.GkPalettes

/**
 * Minimum height of the consent toggle card in OutlineButton.
 */
val ItemHeightLarge = 56.dp

/**
 * Size of the square icon box in OutlineButton; it also reaches LabeledText through
 * ItemHeightCompact.
 */
val ItemHeightSmall = 44.dp

/**
 * Fixed height of the clear pill in CountWithClear.
 */
val ItemHeightMedium = 48.dp

/**
 * Alias rather than a copy, so changing ItemHeightSmall also changes the minimum row height of
 * LabeledText.
 */
val ItemHeightCompact = ItemHeightSmall

/**
 * Font size override for the large count text in CountWithClear.
 */
val LargeTextSize = 24.sp

// Letter spacing of the sample header.
val DisabledAlpha = 0.08.em

/**
 * Shows an overlay with a close action and the sample lines, parsed from a string-array resource
 * into segments before rendering; onClose is invoked only by the close icon.
 */
@Composable fun showPrivacyDialog(
    onClose: () -> Unit,
    platform: Platform = Platform.DEFAULT,
) {
    val sampleTexts = stringArrayResource(R.array.privacy_intro).toList()
    val highlightWords = stringResource(R.string.offer2_yellow_words)
    // Parsing runs inside remember keyed on the texts and highlight words, so it reruns only when
    // they change. Keys compare by equality, so a fresh but equal list from stringArrayResource
    // does not force a reparse.
    val parsed = remember(sampleTexts, highlightWords) {
        // The highlight words arrive as one comma-separated resource string; "a, b" becomes ["a",
        // "b"] after trimming.
        val config = WordConfig(emptyList(), highlightWords.split(',').map { it.trim() })
        // Splits each sample into plain and highlighted runs; only the first
        // line without any highlighted run is flagged.
        var firstPlainSeen = false
        // Produces one ScreenContent per sample text, in resource order.
        sampleTexts.map { text ->
            val segments = ArrayList<SampleSegment>()
            val plain = StringBuilder()
            // Dropping empty tokens removes the blanks that repeated spaces leave after splitting,
            // e.g. "a  b" gives ["a", "", "b"] before the filter.
            val words = formatLine(text, config).split(' ').filter { it.isNotEmpty() }
            for (word in words) {
                // Example, with only "B" matching the regex: words a, B, c, d give segments "a"
                // (plain), "B" (highlighted), "c d" (plain).
                if (highlightTokenRegex.matches(word)) {
                    // The pending plain run is flushed before the highlighted word is added, which
                    // keeps the segments in reading order.
                    if (plain.isNotEmpty()) {
                        val plainText = plain.toString()
                        val segment = SampleSegment(plainText, false)
                        // Clearing the buffer lets the next plain run start empty rather than
                        // repeat earlier words.
                        plain.setLength(0)
                        segments.add(segment)
                    }
                    segments.add(SampleSegment(word, true))
                } else {
                    // Consecutive plain words join with a single space into one segment, so any
                    // original spacing is collapsed.
                    if (plain.isNotEmpty()) {
                        plain.append(' ')
                    }
                    plain.append(word)
                }
            }
            // Flushes the plain words that follow the last highlighted token; without this a
            // line's tail would be lost.
            if (plain.isNotEmpty()) {
                segments.add(SampleSegment(plain.toString(), false))
            }
            // A sample that yields no segments at all also has none highlighted, so an empty line
            // can take the flag.
            val isFirstPlain = !firstPlainSeen && segments.none { it.highlighted }
            if (isFirstPlain) {
                firstPlainSeen = true
            }
            ScreenContent(segments, isFirstPlain)
        }
    }
    OverlayComposable(
        actions = {
            IconButton(onClick = onClose) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        },
        content = {
            showPlatformLines(parsed, platform)
        },
    )
}

/**
 * Draws the sample card: an uppercased header naming the platform, then one wrapping row per line,
 * with highlighted segments in the accent color.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable fun showPlatformLines(
    lines: List<ScreenContent>,
    platform: Platform,
    modifier: Modifier = Modifier,
) {
    val colors = GkPalettes.current
    val shape = RoundedCornerShape(ConsentDimens.cardRadius)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.surfaceVariant)
            .border(1.dp, colors.border, shape)
            .padding(18.dp)
            .testTag("improve_reading_sample"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The platform name is formatted into the header resource before the whole string is
        // uppercased.
        Text(
            text = stringResource(R.string.improve_reading_header, platform.displayName).uppercase(),
            color = colors.textMuted,
            style = AppTypography.current.labelSmall.copy(letterSpacing = DisabledAlpha),
        )
        // Segments carry no edge spaces, so the 8dp horizontal spacing is the only gap between
        // runs, and FlowRow wraps runs to a new row when width runs out.
        lines.forEach { line ->
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                line.segments.forEach { segment ->
                    Text(
                        text = segment.text,
                        color = if (segment.highlighted) colors.accent else colors.textPrimary,
                        style = AppTypography.current.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Composes the toggle card, the sharing section with an example button, and the count row. The
 * clear pill opens a confirmation dialog, and only that dialog's clear button calls onDeleteAll.
 */
@Composable fun ConsentScreen(
    state: Boolean,
    privacySections: Int,
    usageStats: Long,
    onConsentChange: (Boolean) -> Unit,
    onExample: () -> Unit,
    onDeleteAll: () -> Unit,
    onBack: () -> Unit,
    showTicker: Boolean,
    isMatched: Boolean
) {
    val colors = GkPalettes.current
    // rememberSaveable keeps the dialog flag across activity recreation, so an open confirmation
    // stays open.
    val showDeleteDialog = rememberSaveable { mutableStateOf(false) }
    OverlayComposable(
        title = stringResource(R.string.improve_reading_title),
        onBack = onBack,
        content = {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Without isMatched the card gets a null handler, so it is neither clickable nor
                // shows the switch.
                OutlineButton(state, if (isMatched) onConsentChange else null)
                SettingsSection {
                    TextButton(onClick = onExample) {
                        Text(
                            text = stringResource(R.string.improve_reading_example),
                            color = colors.accent,
                        )
                    }
                }
                // Passes privacySections, usageStats and showTicker to toolsEmpty, strategiesFile
                // and strategiesEmpty. The lambda only opens the dialog and deletes nothing.
                CountWithClear(privacySections, usageStats, showTicker) { showDeleteDialog.value = true }
            }
        },
    )
    // The dialog is declared outside the overlay and shows only while the saved flag is true.
    if (showDeleteDialog.value) {
        // Dismissing by back press or an outside tap just hides the dialog, with no deletion.
        Dialog(onDismissRequest = { showDeleteDialog.value = false }) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(ConsentDimens.cardRadius))
                    .background(colors.surface)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                TextButton(onClick = { showDeleteDialog.value = false }) {
                    Text(text = stringResource(android.R.string.cancel), color = colors.textPrimary)
                }
                // Hides the dialog first, then requests deletion.
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    onDeleteAll()
                }) {
                    Text(text = stringResource(R.string.clear), color = colors.danger.content)
                }
            }
        }
    }
}

/**
 * Draws a 1dp divider above a row. The first text takes the remaining width through weight, which
 * keeps the monospace second text against the end edge.
 */
@Composable fun LabeledText(
    iconRes: String,
    row: String,
) {
    val colors = GkPalettes.current
    Column {
        // Divider above the row
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colors.divider)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ItemHeightCompact),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = iconRes,
                modifier = Modifier.weight(1f),
                color = colors.textSecondary,
                style = AppTypography.current.bodySmall,
            )
            Spacer(Modifier.width(12.dp))
            Text(
                text = row,
                color = colors.textPrimary,
                style = AppTypography.current.labelSmall.copy(fontFamily = FontFamily.Monospace),
            )
        }
    }
}

/**
 * Top alignment keeps the icon level with the first line when the text wraps; the icon is tinted
 * with iconModifier and the text uses the muted color.
 */
@Composable fun IconLabel(
    icon: ImageVector,
    iconModifier: Color,
    text: String,
    styleRes: TextStyle,
) {
    Row(
        modifier = Modifier.padding(horizontal = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = iconModifier,
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = text,
            color = GkPalettes.current.textMuted,
            style = styleRes
        )
    }
}

/**
 * Icon beside a semibold title over a secondary-colored subtitle, top-aligned so a long subtitle
 * grows downward only.
 */
@Composable fun IconTitleSubtitle(
    text: ImageVector,
    label: Color,
    row1: String,
    label1: String,
) {
    Row(verticalAlignment = Alignment.Top) {
        Icon(
            imageVector = text,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = label,
        )
        Spacer(Modifier.width(12.dp))
        Column {
            Text(
                text = row1,
                color = GkPalettes.current.textPrimary,
                style = AppTypography.current.titleSmall.copy(fontWeight = FontWeight.SemiBold)
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = label1,
                color = GkPalettes.current.textSecondary,
                style = AppTypography.current.bodySmall
            )
        }
    }
}

/**
 * Shows the count texts on the left, with weight filling the row, and the clear pill on the right
 * only when toolsEmpty is positive.
 */
@Composable fun CountWithClear(
    toolsEmpty: Int,
    strategiesFile: Long,
    strategiesEmpty: Boolean,
    model: () -> Unit,
) {
    val colors = GkPalettes.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ConsentDimens.cardRadius))
            .background(colors.surface)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // The plural resource API takes an Int, so the Long is converted to choose the
            // quantity form and fill the placeholder.
            val storedCount = strategiesFile.toInt()
            Text(
                text = pluralStringResource(R.plurals.improve_reading_collected, storedCount, storedCount),
                color = colors.textMuted,
                style = AppTypography.current.bodyMedium,
            )
            // Example: toolsEmpty 3 selects the plural form with 3 filled in; 0 or a negative
            // value shows the not_screen_time string and hides the pill.
            val strategiesScope = if (toolsEmpty > 0) {
                pluralStringResource(R.plurals.screen_monitoring, toolsEmpty, toolsEmpty)
            } else {
                stringResource(R.string.not_screen_time)
            }
            Text(
                text = strategiesScope,
                modifier = Modifier.testTag("improve_reading_sent"),
                color = colors.textPrimary,
                style = AppTypography.current.titleLarge.copy(fontSize = LargeTextSize)
            )
        }
        if (toolsEmpty > 0) {
            val danger = colors.danger
            val shape = RoundedCornerShape(ConsentDimens.pillRadius)
            // When strategiesEmpty is true the pill still draws, but clickable is disabled, so
            // model never runs.
            Row(
                modifier = Modifier
                    .height(ItemHeightMedium)
                    .clip(shape)
                    .background(danger.container)
                    .border(1.dp, danger.base.copy(alpha = 0.4f), shape)
                    .clickable(enabled = !strategiesEmpty, role = Role.Button, onClick = model)
                    .padding(horizontal = 16.dp)
                    .testTag("improve_reading_clear"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = AppIcons.Delete,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = danger.content,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = stringResource(R.string.clear),
                    color = danger.content,
                    style = AppTypography.current.labelLarge.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * The card's background and border follow song. The function holds no state: a tap only calls
 * metadata with the inverted value, and the visual state changes when the caller recomposes with
 * the new value.
 */
@Composable fun OutlineButton(
    song: Boolean,
    metadata: ((Boolean) -> Unit)?,
) {
    val colors = GkPalettes.current
    val shape = RoundedCornerShape(ConsentDimens.cardRadius)
    // The whole card acts as the switch only when a change handler is given.
    val toggleModifier = if (metadata == null) {
        // With no handler the card is plain, exposes no switch semantics, and has no test tag.
        Modifier
    } else {
        Modifier
            .clickable(role = Role.Switch, onClick = { metadata(!song) })
            .semantics { toggleableState = ToggleableState(song) }
            .testTag("improve_reading_toggle")
    }
    // The toggle modifier is applied after clip and before padding, so the click ripple follows
    // the rounded shape and covers the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (song) colors.accentContainer else colors.surface)
            .border(1.dp, if (song) colors.accentBorder else colors.outline, shape)
            .then(toggleModifier)
            .heightIn(min = ItemHeightLarge)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(ItemHeightSmall)
                .clip(RoundedCornerShape(ConsentDimens.iconRadius))
                .background(colors.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = AppIcons.ImproveReading,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colors.accent,
            )
        }
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.billing_toggle_title),
                color = colors.textPrimary,
                style = AppTypography.current.titleMedium,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = stringResource(R.string.billing_toggle_desc),
                color = colors.textMuted,
                style = AppTypography.current.labelSmall,
            )
        }
        // The trailing switch appears only with a handler and shares it with the card, so both
        // routes report the same flipped value.
        if (metadata != null) {
            Spacer(Modifier.width(12.dp))
            AppSwitch(song, metadata)
        }
    }
}

/**
 * Surface card with two fixed rows, one for what is shared and one for what is not, followed by
 * caller content; the default slot adds nothing.
 */
@Composable fun SettingsSection(
    text: @Composable () -> Unit = {},
) {
    val colors = GkPalettes.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ConsentDimens.cardRadius))
            .background(colors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        IconTitleSubtitle(
            text = AppIcons.Check,
            label = colors.accent,
            row1 = stringResource(R.string.offer2_pref_header_sharing_control),
            label1 = stringResource(R.string.offer2_pref_sharing_control_desc),
        )
        IconTitleSubtitle(
            text = AppIcons.Block,
            label = colors.danger.content,
            row1 = stringResource(R.string.improve_reading_not_shared_title),
            label1 = stringResource(R.string.improve_reading_not_shared_desc),
        )
        // Caller content always renders below the two fixed rows, within the same 14dp spacing.
        text()
    }
}
