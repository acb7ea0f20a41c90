/*
 * Builds the report bottom sheet, where the user compares an offer's shown values with what they
 * expected, adds a comment, previews what will be sent and sends it. ReportSheet chooses the body
 * from state.sendState. SENT or QUEUED shows the result panel. Otherwise it shows the per-field
 * summary when an offer is known, or a short expected-fields form when it is not, followed by
 * banners, the comment box, the preview and the buttons. Every edit leaves through the caller's
 * callbacks, and the only state these composables keep is a scroll position and the auto-close
 * timer. fieldName and formatFieldValue supply each FieldKey's label and the offer's current value
 * to both the summary and the preview.
 */
package app.consent.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.extract.FieldKey
import app.format.Language
import app.format.LocaleFormats
import app.icons.AppIcons
import app.icons.OutlineButton
import app.icons.PlatformLogo
import app.ui.components.PrimaryButton
import app.icons.ReportIcons
import app.icons.SecondaryButton
import app.icons.rideTypeLabel
import app.offers.DistanceUnit
import app.offers.Offer
import app.ui.theme.GkPalettes
import app.ui.theme.LocalAppTypography
import app.ui.theme.Radius
import kotlinx.coroutines.delay

internal val iconSize = 36.dp
private val rowMinHeight = 56.dp
private val sheetMinHeight = 118.dp
private val contentPadding = 44.dp
private val commentMinHeight = 52.dp
private val previewHeight = 48.dp
/**
 * buttonHeight aliases rowMinHeight (56dp) and resultIconSize aliases commentMinHeight (52dp), so
 * changing either source value also resizes the buttons or the result icon.
 */
private val buttonHeight = rowMinHeight
private val resultIconSize = commentMinHeight

/**
 * This order sets the row order in ReportSummary and the line order in ReportPreview, and its
 * lastIndex decides where dividers stop.
 */
private val reportFields = listOf(
    FieldKey.PRICE,
    FieldKey.TRIP_KM,
    FieldKey.PICKUP_KM,
    FieldKey.TRIP_MIN,
    FieldKey.STOPS,
    FieldKey.RIDE_TYPE,
)

/**
 * These are the only fields offered when no offer is available and ExpectedFieldsSection is shown
 * instead of the summary.
 */
private val expectedFields = listOf(FieldKey.PRICE, FieldKey.TRIP_KM, FieldKey.TRIP_MIN)

/**
 * A bordered input with a placeholder drawn underneath and an optional trailing suffix. modifier
 * sizes and places the outer row, while inputModifier goes on the text field itself, which is
 * where callers put test tags. highlighted switches the background to the focused colour and the
 * border to the accent colour.
 */
@Composable
fun ReportField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType,
    modifier: Modifier,
    inputModifier: Modifier,
    cornerRadius: Dp = Radius.medium,
    highlighted: Boolean = false,
    suffix: String? = null,
    singleLine: Boolean = true,
    textStyle: TextStyle = LocalAppTypography.current.input.copy(fontWeight = FontWeight.Medium),
) {
    val palette = GkPalettes.current
    val shape = RoundedCornerShape(cornerRadius)
    Row(
        modifier
            .clip(shape)
            .background(if (highlighted) palette.bgFieldFocused else palette.bgField)
            .border(1.dp, if (highlighted) palette.accent else palette.borderColor, shape)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text area all width left over after the suffix, which keeps its
        // natural width.
        Box(Modifier.weight(1f)) {
            // placeholder while nothing is entered
            if (value.isEmpty()) {
                // The placeholder sits in the same Box with the same style, so it lines up with
                // typed text. It vanishes as soon as value has any character, even a space.
                Text(label, color = palette.textHint, maxLines = 1, style = textStyle)
            }
            // The caller owns the text. Each keystroke goes to onValueChange and appears only once
            // the caller passes the new value back in.
            BasicTextField(
                value,
                onValueChange,
                inputModifier.fillMaxWidth().padding(vertical = 12.dp),
                textStyle = textStyle.copy(color = palette.textPrimary),
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = if (singleLine) ImeAction.Next else ImeAction.Default,
                ),
                singleLine = singleLine,
                cursorBrush = SolidColor(palette.accent),
            )
        }
        // The suffix always uses the medium input style, whatever textStyle was passed.
        if (suffix != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                suffix,
                color = palette.textMuted,
                style = LocalAppTypography.current.input.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * A full-width rounded row with a 20dp tinted icon and body text. The icon has a null content
 * description, so only the text carries meaning for accessibility.
 */
@Composable
fun StatusBanner(icon: ImageVector, tint: Color, text: String, modifier: Modifier = Modifier) {
    val palette = GkPalettes.current
    Row(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radius.medium))
            .background(palette.bgField)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = tint)
        Spacer(Modifier.width(10.dp))
        Text(text, color = palette.textPrimary, style = LocalAppTypography.current.body)
    }
}

/**
 * The whole report overlay. showPreview both shows a notice banner when false and is required for
 * sending, alreadySent hides the send button and adds a note, and autoCloseMs is passed through to
 * the result panel.
 */
@Composable
internal fun ReportSheet(
    state: ReportUiState,
    offer: Offer?,
    lang: Language,
    unit: DistanceUnit,
    showPreview: Boolean,
    onExpectedChange: (FieldKey, String) -> Unit,
    onCommentChange: (String) -> Unit,
    onTogglePreview: () -> Unit,
    onSend: () -> Unit,
    onClose: () -> Unit,
    alreadySent: Boolean,
    autoCloseMs: Long?,
) {
    val palette = GkPalettes.current
    // The scrim fills the screen and the sheet is aligned to the bottom. statusBarsPadding keeps a
    // tall sheet from running under the status bar.
    Box(
        Modifier.fillMaxSize().background(palette.scrim).statusBarsPadding(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        val sheetShape = RoundedCornerShape(topStart = Radius.sheet, topEnd = Radius.sheet)
        // navigationBarsPadding and imePadding come before verticalScroll, so the scroll viewport
        // shrinks above the keyboard while the 20/12/20/28dp padding scrolls with the content.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(sheetShape)
                .background(palette.bgCard)
                .border(1.dp, palette.borderColor, sheetShape)
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 28.dp)
                .testTag("report_sheet"),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A 40x4dp handle bar that is only drawn, with no gesture attached.
            Box(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(40.dp, 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(palette.handle)
            )

            // sendState is read once so every check below sees the same value.
            val sendState = state.sendState
            when (sendState) {
                // SENT and QUEUED replace the entire form with the result panel, so no fields,
                // banners or buttons are drawn in those states.
                ReportSendState.SENT, ReportSendState.QUEUED -> ReportResultStatus(state, sendState, onClose, autoCloseMs)
                else -> {
                    // With an offer, each field can be compared against the offer's value. Without
                    // one, only the three expectedFields can be entered.
                    if (offer != null) ReportSummary(state, offer, lang, unit, onExpectedChange)
                    else ExpectedFieldsSection(state, unit, onExpectedChange)

                    // status banners
                    if (sendState != null) {
                        // The message is chosen by the position of sendState in its enum, so
                        // reordering ReportSendState changes which text appears. Ordinals 0 and 1
                        // share one message.
                        val statusText = when (sendState.ordinal) {
                            0, 1 -> 2131887213
                            2 -> 2131887180
                            3 -> 2131887187
                            4 -> 2131887188
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Every send-state banner uses the warning tint and carries the same
                        // "report_result" tag as the result panel.
                        StatusBanner(AppIcons.status, palette.warning.content, stringResource(statusText), Modifier.testTag("report_result"))
                    }
                    // This banner appears whenever the preview is not allowed, which also keeps
                    // the send button disabled.
                    if (!showPreview) StatusBanner(AppIcons.notice, palette.textSecondary, stringResource(2131887217))
                    // The offline banner appears only before any send attempt and only when the
                    // report cannot be queued. Being offline while queuing is possible shows no
                    // banner here.
                    if (!state.canQueue && !state.isOnline && sendState == null) {
                        StatusBanner(AppIcons.status, palette.warning.content, stringResource(2131887188))
                    }
                    // The rate-limit banner is likewise limited to the state before any send
                    // attempt.
                    if (state.isRateLimited && sendState == null) {
                        StatusBanner(AppIcons.alert, palette.info.content, stringResource(2131887180))
                    }

                    val input = state.input
                    // The comment box is multi-line, so its IME action stays Default. It is at
                    // least 52dp tall and grows with its text.
                    ReportField(
                        input.comment,
                        stringResource(2131887204),
                        onCommentChange,
                        KeyboardType.Text,
                        Modifier.fillMaxWidth().heightIn(min = commentMinHeight),
                        Modifier.testTag("report_comment"),
                        singleLine = false,
                        textStyle = LocalAppTypography.current.input.copy(fontWeight = FontWeight.Normal),
                    )

                    // The preview needs the offer to format current values, so there is none
                    // without one.
                    if (offer != null) ReportPreview(state, offer, lang, unit, onTogglePreview)
                    if (alreadySent) Text(stringResource(2131887207), color = palette.textMuted, style = LocalAppTypography.current.caption)

                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        SecondaryButton(stringResource(2131887208), onClose, Modifier.weight(1f).testTag("report_later"))
                        // Once the report was sent or a send state exists, the send button is
                        // removed rather than disabled, and the weighted "later" button then takes
                        // the full row.
                        if (!alreadySent && sendState == null) {
                            // All five conditions must hold. For example, being online and not
                            // rate limited still leaves the button disabled when isMobile is true.
                            // When offline, canQueue stands in for being online.
                            val sendEnabled = showPreview && (state.isOnline || state.canQueue) && !state.isRateLimited && !state.isMobile && !input.hasInvalidInput()
                            PrimaryButton(
                                stringResource(2131887212),
                                onSend,
                                Modifier.weight(1f).height(buttonHeight).testTag("report_send"),
                                sendEnabled,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A collapsible summary of what the report contains. Tapping the header only calls
 * onTogglePreview, and expansion follows state.previewExpanded, so nothing opens until the caller
 * flips that flag.
 */
@Composable
fun ReportPreview(state: ReportUiState, offer: Offer, lang: Language, unit: DistanceUnit, onTogglePreview: () -> Unit) {
    val palette = GkPalettes.current
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(Radius.medium)).background(palette.bgSurface)) {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = previewHeight)
                .clickable(role = Role.Button, onClick = onTogglePreview)
                .padding(horizontal = 14.dp)
                .testTag("report_preview"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(ReportIcons.previewPayload, null, Modifier.size(20.dp), tint = palette.iconTint)
            Spacer(Modifier.width(10.dp))
            Text(stringResource(2131887209), Modifier.weight(1f), color = palette.textPrimary, style = LocalAppTypography.current.label)
            Icon(
                if (state.previewExpanded) ReportIcons.chevronUp else ReportIcons.chevronDown,
                null,
                Modifier.size(20.dp),
                tint = palette.textMuted,
            )
        }
        if (state.previewExpanded) {
            Column(
                Modifier.padding(start = 44.dp, end = 14.dp, bottom = 14.dp).testTag("report_preview_content"),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                val input = state.input
                // One line is made for each report field whose trimmed expected value is
                // non-empty. For example, an expected price of " 12 " becomes "12" and is
                // formatted with the field name and the offer's current value. The fallback string
                // replaces the current value when formatFieldValue returns null.
                val lines = reportFields.mapNotNull { key ->
                    input.expected[key]?.trim()?.takeIf { it.isNotEmpty() }?.let { expected ->
                        stringResource(
                            2131887195,
                            fieldName(key),
                            formatFieldValue(offer, key, lang, unit) ?: stringResource(2131887615),
                            expected,
                        )
                    }
                }
                val version = state.platformVersion
                // The source is the lowercased platform enum name, then " v" and the version. It
                // stays null when the version is unknown.
                val source = if (version != null) "${offer.platform.name.lowercase()} v$version" else null
                // With no filled fields a separate resource is used. Otherwise the per-field lines
                // are joined with " ; ".
                val expectedLine = if (lines.isEmpty()) {
                    stringResource(2131887197)
                } else {
                    stringResource(2131887196, lines.joinToString(" ; "))
                }
                val sourceLine = source?.let { stringResource(2131887198, it) } ?: stringResource(2131887199)
                // Four caption lines appear in a fixed order. The last one only reflects whether
                // the comment is blank and never shows the comment text.
                listOf(
                    expectedLine,
                    sourceLine,
                    stringResource(2131887200),
                    stringResource(if (input.comment.isBlank()) 2131887193 else 2131887194),
                ).forEach { Text(it, color = palette.textSecondary, style = LocalAppTypography.current.caption) }
            }
        }
    }
}

/**
 * Emits its rows straight into the caller's Column with no wrapper, so the gaps between them come
 * from ReportSheet's spacedBy(12.dp).
 */
@Composable
fun ReportSummary(state: ReportUiState, offer: Offer, lang: Language, unit: DistanceUnit, onExpectedChange: (FieldKey, String) -> Unit) {
    val palette = GkPalettes.current
    // app identity
    Row(verticalAlignment = Alignment.CenterVertically) {
        PlatformLogo(offer.platform, iconSize)
        Spacer(Modifier.width(12.dp))
        Column {
            Text(stringResource(2131887216), color = palette.textPrimary, style = LocalAppTypography.current.title)
            Text(
                stringResource(2131887215, offer.platform.displayName, offer.id),
                color = palette.textMuted,
                style = LocalAppTypography.current.caption,
            )
        }
    }

    Row(Modifier.padding(top = 2.dp), verticalAlignment = Alignment.Bottom) {
        Text(
            stringResource(2131887211).uppercase(),
            Modifier.weight(1f),
            color = palette.textMuted,
            style = LocalAppTypography.current.overline,
        )
        Text(stringResource(2131887206), color = palette.textMuted, style = LocalAppTypography.current.caption)
    }

    // expected row
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radius.large))
            .background(palette.bgSurface)
            .padding(start = 14.dp, end = 6.dp)
    ) {
        // A missing map entry counts as an empty expected value, so the row shows the offer's
        // value un-struck and the input un-highlighted.
        reportFields.forEachIndexed { index, key ->
            val expected = state.input.expected[key] ?: ""
            val blank = expected.isBlank()
            Row(Modifier.fillMaxWidth().heightIn(min = rowMinHeight), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(fieldName(key), color = palette.textMuted, style = LocalAppTypography.current.caption)
                    // Fields the offer lacks, such as a null pickupKm, show the fallback string
                    // instead.
                    val actual = formatFieldValue(offer, key, lang, unit) ?: stringResource(2131887615)
                    // the offer's value is struck through once an expected value is entered
                    Text(
                        actual,
                        color = if (!blank) palette.textHint else palette.textPrimary,
                        maxLines = 1,
                        style = LocalAppTypography.current.value.copy(
                            fontWeight = FontWeight.SemiBold,
                            textDecoration = if (!blank) TextDecoration.LineThrough else null,
                        ),
                    )
                }
                Spacer(Modifier.width(10.dp))
                // The input is sheetMinHeight wide (118dp) and contentPadding tall (44dp).
                // RIDE_TYPE gets a text keyboard and the rest a decimal one, and the field is
                // highlighted once it is non-blank.
                ReportField(
                    expected,
                    stringResource(2131887205),
                    { onExpectedChange(key, it) },
                    if (key == FieldKey.RIDE_TYPE) KeyboardType.Text else KeyboardType.Decimal,
                    Modifier.width(sheetMinHeight).height(contentPadding),
                    Modifier.testTag("report_expected_${key.wireName}"),
                    Radius.small,
                    !blank,
                )
            }
            // Dividers go between rows only, so six fields give five dividers.
            if (index < reportFields.lastIndex) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(palette.divider))
            }
        }
    }
}

/**
 * The success panel shown in place of the form after a send or queue, with a close button below
 * it.
 */
@Composable
fun ReportResultStatus(state: ReportUiState, sendState: ReportSendState, onClose: () -> Unit, autoCloseMs: Long?) {
    val palette = GkPalettes.current
    // The timer runs only when autoCloseMs is given. Keying it on sendState restarts the delay if
    // the state changes, for example from QUEUED to SENT. Leaving composition cancels the delay,
    // so onClose is not called after the panel is gone.
    if (autoCloseMs != null) {
        // closes the sheet after the given delay
        LaunchedEffect(sendState) {
            delay(autoCloseMs)
            onClose()
        }
    }
    Row(Modifier.testTag("report_result"), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(resultIconSize).clip(CircleShape).background(palette.info.container),
            contentAlignment = Alignment.Center,
        ) {
            Icon(ReportIcons.check, null, Modifier.size(30.dp), tint = palette.info.content)
        }
        Spacer(Modifier.width(14.dp))
        Column {
            Text(stringResource(2131887213), color = palette.textPrimary, style = LocalAppTypography.current.title)
            // QUEUED gets its own message. SENT names the platform and uses an empty name when
            // state.platform is null.
            val message = if (sendState == ReportSendState.QUEUED) {
                stringResource(2131887210)
            } else {
                stringResource(2131887214, state.platform?.displayName ?: "")
            }
            Text(message, color = palette.textSecondary, style = LocalAppTypography.current.body)
        }
    }
    // The manual close button is shown even when auto-close is set.
    OutlineButton(stringResource(2131887203), onClose, Modifier.fillMaxWidth().testTag("report_close"), buttonHeight)
}

/**
 * The fallback form used when no offer is known. It emits a heading and three decimal inputs into
 * the caller's Column.
 */
@Composable
internal fun ExpectedFieldsSection(state: ReportUiState, unit: DistanceUnit, onExpectedChange: (FieldKey, String) -> Unit) {
    val palette = GkPalettes.current
    // An unknown platform yields an empty name in the subtitle.
    val platformName = state.platform?.displayName ?: ""
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(stringResource(2131887599), color = palette.textPrimary, style = LocalAppTypography.current.title)
        Text(stringResource(2131887600, platformName), color = palette.textMuted, style = LocalAppTypography.current.body)
    }
    expectedFields.forEach { fieldKey ->
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(fieldName(fieldKey), color = palette.textSecondary, style = LocalAppTypography.current.label)
            val value = state.input.expected[fieldKey] ?: ""
            // placeholder and unit suffix are chosen by the field's ordinal
            val placeholder = stringResource(
                when (fieldKey.ordinal) {
                    0 -> 2131887190
                    1, 3 -> 2131887192
                    else -> 2131887191
                }
            )
            val onValueChange: (String) -> Unit = { onExpectedChange(fieldKey, it) }
            val fieldModifier = Modifier.fillMaxWidth().height(commentMinHeight)
            val inputModifier = Modifier.testTag("report_expected_${fieldKey.wireName}")
            // Every field gets a suffix. Ordinals 1 and 3 use the distance unit's label, and the
            // other positions use string resources.
            val suffix = when (fieldKey.ordinal) {
                0 -> stringResource(2131887222)
                1, 3 -> unit.label
                2, 4 -> stringResource(2131887221)
                else -> stringResource(2131887220)
            }
            ReportField(value, placeholder, onValueChange, KeyboardType.Decimal, fieldModifier, inputModifier, suffix = suffix)
        }
    }
}

/**
 * The label is chosen by FieldKey ordinal. Ordinals 2, 5, 6, 7 and any beyond 8 all fall to the
 * default label.
 */
@Composable
fun fieldName(field: FieldKey): String = stringResource(
    when (field.ordinal) {
        0 -> 2131887183
        1 -> 2131887182
        3 -> 2131887185
        4 -> 2131887181
        8 -> 2131887186
        else -> 2131887184
    }
)

/**
 * Returns the offer's current value for a field as display text. It returns null when the offer
 * has no value or the field has no branch, and callers then show a fallback string.
 */
@Composable
fun formatFieldValue(offer: Offer, field: FieldKey, lang: Language, unit: DistanceUnit): String? = when (field) {
    FieldKey.PRICE -> LocaleFormats.formatMoney(offer.price, 2, lang)
    FieldKey.PICKUP_KM -> offer.pickupKm?.let { LocaleFormats.formatDistance(it, lang, unit) }
    FieldKey.TRIP_KM -> offer.tripKm?.let { LocaleFormats.formatDistance(it, lang, unit) }
    FieldKey.PICKUP_MIN -> offer.pickupMin?.let { LocaleFormats.formatMinutes(it, lang) }
    FieldKey.TRIP_MIN -> offer.tripMin?.let { LocaleFormats.formatMinutes(it, lang) }
    // The stop count always has a value, so zero stops shows "0", never the fallback.
    FieldKey.STOPS -> offer.stops.toString()
    FieldKey.RIDE_TYPE -> {
        val label = rideTypeLabel(offer, lang)
        // Keeps the text after the first " · ", or the whole label if there is no separator. For
        // example, "A · B" gives "B", "B" stays "B", and "A · " gives a blank string, which
        // becomes null.
        label.substringAfter(" · ", label).ifBlank { null }
    }
    else -> null
}
