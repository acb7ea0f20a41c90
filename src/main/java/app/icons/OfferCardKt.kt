/*
 * Compose pieces for the card that shows one offer with its evaluated verdict. drawOfferCard lays
 * out a header, then the price, subtitle and price-raised warning, then a countdown, a stats chip
 * or notice banners, then the stats grid, the verdict reasons and a pair of buttons. Each piece
 * takes its colours from verdictPalette(verdict) and LocalAppColors. One flag, derived from the
 * resolved Action, showDecide and showBusy, decides both whether the countdown runs and which
 * buttons appear. Rule results in Evaluation decide which stat cells are highlighted and which
 * reasons are listed.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.format.Language
import app.format.LocaleFormats
import app.messages.RuleMessages
import app.offers.Action
import app.offers.CriterionStatus
import app.offers.DecisionPolicy
import app.offers.Evaluation
import app.offers.Metric
import app.offers.Offer
import app.offers.Platform
import app.offers.RuleKind
import app.offers.Verdict
import app.settings.LocalDistanceUnit
import app.ui.theme.AppDimens
import app.ui.theme.LocalAppColors
import app.ui.theme.LocalAppTypography
import kotlin.math.ceil

val paddingLarge = 48.dp
/**
 * The flag chip shares the 48.dp value that the card also gives its buttons, so changing
 * paddingLarge resizes both.
 */
val flagChipSize = paddingLarge
/**
 * Width of the faint border drawn around the flag chip when it has no fill colour.
 */
val borderWidth = 2.dp
/**
 * Side length of both the countdown box and its Canvas.
 */
val contentWidth = 52.dp
/**
 * Used as the stroke width of the countdown ring, not as a gap between elements.
 */
val dividerSpacing = 5.dp

/**
 * Shows a ring that shrinks as the remaining time runs out, with the whole seconds left in the
 * middle and a caption below, and calls onTimeout when the time is over. ms is the time still
 * left; when it is null the full seconds * 1000 is used. The start point and the animation length
 * are fixed on first composition, because remember has no keys and LaunchedEffect is keyed on
 * Unit, so a later ms or seconds does not restart the countdown.
 */
@Composable
fun drawCountdown(
    verdict: Verdict,
    action: Action,
    seconds: Int,
    ms: Long?,
    onTimeout: () -> Unit,
) {
    val colors = LocalAppColors.current
    val palette = verdictPalette(verdict)
    val isAutoAccept = action == Action.AUTO_ACCEPT
    val totalMs = seconds * 1000
    val longValue = ms ?: totalMs.toLong()
    // Example: seconds = 10 and ms = 4000 give totalMs 10000 and remainingMs 4000, so progress
    // starts at 0.6. An ms of 15000 would be cut to 10000, and a negative ms to 0, which ends the
    // animation at once.
    val remainingMs = longValue.coerceIn(0L, totalMs.toLong())
    // Parte dalla frazione già trascorsa e arriva a 1 allo scadere.
    val progress = remember { Animatable(1f - remainingMs.toFloat() / totalMs) }
    // Reading value during composition recomposes this function on every animation frame, which
    // keeps the arc and the number in step.
    val fraction = progress.value
    LaunchedEffect(Unit) {
        // onTimeout runs only after animateTo returns normally. If the composable leaves the
        // composition first, the coroutine is cancelled and onTimeout is never called.
        progress.animateTo(1f, tween(durationMillis = remainingMs.toInt(), easing = LinearEasing))
        onTimeout()
    }
    // Rounded up, so the display reads 1 until the very end. With seconds 10 and fraction 0.65 the
    // product is 3.5 and the display reads 4; at fraction 1 it reads 0.
    val secondsLeft = ceil(seconds * (1f - fraction)).toInt().coerceIn(0, seconds)

    // The label takes the seconds left as its argument and becomes the column's only content
    // description. Screen readers therefore hear one sentence instead of the number and caption
    // read separately.
    val label = stringResource(
        if (isAutoAccept) R.string.countdown_llm_message else R.string.countdown_ask_message,
        secondsLeft,
    )
    Column(
        modifier = Modifier.clearAndSetSemantics { contentDescription = label },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.size(contentWidth), contentAlignment = Alignment.Center) {
            Canvas(modifier = Modifier.size(contentWidth)) {
                val stroke = Stroke(width = dividerSpacing.toPx())
                drawCircle(color = colors.divider, style = stroke)
                // Starts at the top (-90 degrees) and sweeps clockwise over the share of time
                // still left, drawn over a full ring in the divider colour.
                drawArc(
                    color = palette.accent,
                    startAngle = -90f,
                    sweepAngle = 360f * (1f - fraction),
                    useCenter = false,
                    style = stroke,
                )
            }
            Text(
                secondsLeft.toString(),
                color = colors.textPrimary,
                style = LocalAppTypography.current.counter,
            )
        }
        // The caption uses the auto-accept wording only for AUTO_ACCEPT and the ask wording for
        // every other action. Like the arc, it is tinted with the verdict accent.
        Text(
            stringResource(if (isAutoAccept) R.string.countdown_llm_caption else R.string.countdown_ask_caption),
            color = palette.accent,
            maxLines = 1,
            style = LocalAppTypography.current.bodySmall.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * Round toggle button, flagChipSize across. It shows a check icon when isGood and a flag icon
 * otherwise, and color tints that icon. The same string serves as the click label and as the
 * icon's description.
 */
@Composable
fun drawFlagChip(
    isGood: Boolean,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: Color? = null,
) {
    val label = stringResource(if (isGood) R.string.offer_card_unflag else R.string.offer_card_flag)
    // Con un colore pieno si riempie, altrimenti solo il bordo tenue.
    val fill = if (style != null) {
        // RectangleShape is enough here, because the clip to CircleShape earlier in the chain
        // already rounds the fill.
        Modifier.background(style, RectangleShape)
    } else {
        Modifier.border(borderWidth, color.copy(alpha = 0.35f), CircleShape)
    }
    // clip comes before then(fill) and before clickable, so both the fill and the press ripple
    // stay inside the circle.
    Box(
        modifier = modifier
            .size(flagChipSize)
            .clip(CircleShape)
            .then(fill)
            .clickable(onClickLabel = label, role = Role.Button, onClick = onClick)
            .testTag("offer_card_flag"),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            if (isGood) checkIcon else flagIcon,
            contentDescription = label,
            modifier = Modifier.size(22.dp),
            tint = color,
        )
    }
}

/**
 * Small rounded notice chip with a hand icon and the offer_card_section_stats text. The icon has
 * no description, so only the text is read aloud.
 */
@Composable
fun drawSectionHeader(modifier: Modifier = Modifier) {
    val colors = LocalAppColors.current
    val radius = AppDimens.chipRadius
    // The same rounded shape is used for the clip and the border, so the background and the 1.dp
    // outline line up.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(radius))
            .background(colors.noticeContainer, RectangleShape)
            .border(1.dp, colors.noticeBorder, RoundedCornerShape(radius))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            handIcon,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = colors.noticeContent,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            stringResource(R.string.offer_card_section_stats),
            color = colors.noticeContent,
            style = LocalAppTypography.current.labelSmall,
        )
    }
}

@Composable
fun drawOfferCard(
    offer: Offer,
    evaluation: Evaluation,
    policy: DecisionPolicy,
    lang: Language,
    modifier: Modifier = Modifier,
    showDecide: Boolean = false,
    showBusy: Boolean = true,
    countdownMs: Long? = null,
    onAccept: () -> Unit = {},
    onDecline: () -> Unit = {},
    onOpen: () -> Unit = {},
    onTap: () -> Unit = {},
    onDismiss: (() -> Unit)? = null,
    isPreview: Boolean = false,
    merchant: Platform? = null,
    action: Action? = policy.resolve(evaluation),
    busyPlatform: Platform? = null,
) {
    val colors = LocalAppColors.current
    val verdict = evaluation.verdict
    val palette = verdictPalette(verdict)
    val showCountdown = action != null && action != Action.ASK && !showDecide && showBusy
    val shape = RoundedCornerShape(AppDimens.cardRadius)

    // shadow comes before clip so the shadow is drawn outside the rounded shape rather than
    // clipped away. The border is applied last so it sits over the background.
    Column(
        modifier = modifier
            .testTag("offer_card")
            .fillMaxWidth()
            .shadow(
                24.dp,
                shape,
                ambientColor = Color.Black.copy(alpha = 0.6f),
                spotColor = Color.Black.copy(alpha = 0.6f),
            )
            .clip(shape)
            .background(colors.surface, RectangleShape)
            .border(1.dp, colors.outline, shape),
    ) {
        // The header's trailing slot holds the flag chip only when onDismiss is given. isPreview
        // is passed as the chip's isGood flag, and the verdict accent tints the chip.
        VerdictHeader(verdict, null, true, verdictTitle(evaluation)) {
            if (onDismiss != null) {
                drawFlagChip(isPreview, palette.accent, onDismiss)
            }
        }

        Column(modifier = Modifier.padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The price is always shown with two decimals, formatted for lang.
                    Text(
                        LocaleFormats.formatDecimal(offer.price, 2, lang),
                        color = colors.textPrimary,
                        maxLines = 1,
                        style = LocalAppTypography.current.title,
                    )

                    Text(
                        buildSubtitle(offer, lang),
                        color = colors.textSecondary,
                        maxLines = 1,
                        style = LocalAppTypography.current.bodySmall,
                    )

                    drawPriceRaised(offer, lang)
                }

                Spacer(modifier = Modifier.width(12.dp))

                // The countdown lasts policy.delaySec seconds, uses countdownMs as the time left,
                // and reports expiry through onTap. Without a countdown or decide mode, the stats
                // chip appears only when no merchant is set; a merchant gets the no-auto banner
                // below instead.
                if (showCountdown) {
                    drawCountdown(verdict, action!!, policy.delaySec, countdownMs, onTap)
                } else if (!showDecide && merchant == null) {
                    drawSectionHeader()
                }
            }

            // This is the complement of the chip branch above. When showCountdown and showDecide
            // are both false, exactly one of the chip and this banner appears.
            if (!showCountdown && !showDecide && merchant != null) {
                Spacer(modifier = Modifier.height(10.dp))
                NoticeBanner(
                    stringResource(R.string.offer_card_no_auto, merchant.displayName),
                    Modifier.testTag("offer_card_no_auto"),
                )
            }

            // Independent of the countdown, so this banner can appear next to it. The wording is
            // the declined one only when action is AUTO_DECLINE.
            if (!showDecide && busyPlatform != null) {
                Spacer(modifier = Modifier.height(10.dp))
                NoticeBanner(
                    stringResource(
                        if (action == Action.AUTO_DECLINE) R.string.offer_card_busy_declined else R.string.offer_card_busy,
                        busyPlatform.displayName,
                    ),
                    Modifier.testTag("offer_card_busy"),
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            drawOfferStats(offer, evaluation, lang)

            Spacer(modifier = Modifier.height(10.dp))

            drawVerdictReasons(offer, evaluation, lang)

            if (!showDecide) {
                Spacer(modifier = Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // During a countdown the user can take over through onOpen or apply the
                    // pending action now. The act-now button calls onAccept only for AUTO_ACCEPT
                    // and onDecline for any other action.
                    if (showCountdown) {
                        val isAutoAccept = action == Action.AUTO_ACCEPT
                        // The secondary button gets its height from its modifier, while the
                        // primary receives paddingLarge as a separate argument.
                        SecondaryButton(
                            stringResource(R.string.action_i_decide),
                            onOpen,
                            Modifier.weight(1f).height(paddingLarge).testTag("offer_card_i_decide"),
                            icon = handIcon,
                        )
                        PrimaryButton(
                            stringResource(if (isAutoAccept) R.string.action_accept else R.string.action_decline),
                            if (isAutoAccept) onAccept else onDecline,
                            Modifier.weight(1f).testTag("offer_card_act_now"),
                            paddingLarge,
                            if (isAutoAccept) checkIcon else closeIcon,
                        )
                    } else {
                        // Without a countdown the user decides directly, with Decline on the left
                        // and Accept on the right.
                        SecondaryButton(
                            stringResource(R.string.action_decline),
                            onDecline,
                            Modifier.weight(1f).height(paddingLarge).testTag("offer_card_decline"),
                            icon = closeIcon,
                        )
                        PrimaryButton(
                            stringResource(R.string.action_accept),
                            onAccept,
                            Modifier.weight(1f).testTag("offer_card_accept"),
                            paddingLarge,
                            checkIcon,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the line under the price from the service kind, chosen by the enum's ordinal, so
 * reordering that enum's constants changes which branch runs. Parts are joined with a middle dot.
 * Ordinal 3 gives an empty line, and any other ordinal throws.
 */
@Composable
fun buildSubtitle(offer: Offer, lang: Language): String {
    return when (offer.service.kind.ordinal) {
        0 -> {
            // Ordinal 0 uses the ride type's label in lang, or the offer_card_parcel_unknown
            // string when there is no ride type. The formatted rating is appended after a dot when
            // a rating exists.
            val name = offer.rideType?.let { it.label.resolve(lang) }
                ?: stringResource(R.string.offer_card_parcel_unknown)
            offer.rating?.let { name + " \u00b7 " + LocaleFormats.formatRating(it, lang) } ?: name
        }
        1 -> {
            val title = if (offer.isBatched) {
                stringResource(R.string.offer_card_delivery_batched)
            } else {
                stringResource(R.string.offer_card_delivery)
            }
            // orderCount both selects the plural form and fills in the number in the text.
            title + " \u00b7 " + pluralStringResource(R.plurals.offer_card_orders, offer.orderCount, offer.orderCount)
        }
        2 -> {
            val size = offer.parcelSize?.let { it.label.resolve(lang) }
            // The size and its separator are added only when parcelSize is set. A parcel without a
            // size shows just the parcel word.
            stringResource(R.string.offer_card_parcel) + (size?.let { " \u00b7 $it" } ?: "")
        }
        3 -> ""
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Avviso quando il prezzo precedente era più basso di quello attuale.
 */
@Composable
fun drawPriceRaised(offer: Offer, lang: Language, modifier: Modifier = Modifier) {
    val originalPrice = offer.previousPrice
    // Nothing is drawn when the previous price is missing, equal or higher. Example: a previous
    // price of 8 and a current price of 9.5 shows both with two decimals, in the warning colour.
    if (originalPrice != null && originalPrice < offer.price) {
        Text(
            stringResource(
                R.string.offer_card_price_raised,
                LocaleFormats.formatDecimal(originalPrice, 2, lang),
                LocaleFormats.formatDecimal(offer.price, 2, lang),
            ),
            modifier = modifier.testTag("offer_card_price_raised"),
            color = LocalAppColors.current.warning,
            maxLines = 1,
            style = LocalAppTypography.current.bodySmall,
        )
    }
}

/**
 * Le ragioni del verdetto, una riga per regola, con l'icona e il colore del verdetto.
 */
@Composable
fun drawVerdictReasons(offer: Offer, evaluation: Evaluation, lang: Language) {
    val palette = verdictPalette(evaluation.verdict)
    val units = LocalDistanceUnit.current
    // When overrideReason returns a text, it replaces every rule line with a single line that has
    // a check icon.
    val override = overrideReason(evaluation, lang, units, defaultReasonTexts)
    var reasons = if (override != null) {
        listOf(checkIcon to override)
    } else {
        val failures = evaluation.failures
        if (failures.isEmpty()) {
            // With no failures, the first ZONE_PREFER result explains the pass. If there is none,
            // the all-passed message is used.
            val zone = evaluation.results.firstOrNull { it.kind == RuleKind.ZONE_PREFER }
            val text = zone?.let { reasonText(it, lang, units) } ?: RuleMessages.of(lang).allPassed
            listOf(checkIcon to text)
        } else {
            // Failure lines are capped at 3 when the verdict is BAD and not decisive, and at 2
            // otherwise. For example, a decisive BAD verdict with four failures lists only the
            // first two, in the order of failures.
            val limit = if (!evaluation.decisive && evaluation.verdict == Verdict.BAD) 3 else 2
            failures.take(limit).map { reasonIcon(it) to reasonText(it, lang, units) }
        }
    }
    // Senza distanza del tragitto lo si segnala, se nessuna regola l'ha già fatto.
    if (offer.tripDistance == null) {
        // The set collects each skipped rule's missing metric and drops nulls. Only membership is
        // checked, so at most four lines appear: three failures plus the distance line.
        val reported = evaluation.skipped.mapNotNullTo(LinkedHashSet()) { it.missingMetric }
        if (Metric.DISTANCE !in reported) {
            reasons = reasons + (routeIcon to RuleMessages.missingMetric(Metric.DISTANCE, lang))
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for ((icon, text) in reasons) {
            // mergeDescendants makes the icon and text one accessibility node. Since the icon has
            // no description, each line is read as its text alone.
            Row(
                modifier = Modifier.semantics(mergeDescendants = true) {}.testTag("verdict_reason"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = palette.accent)
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text,
                    color = palette.accent,
                    style = LocalAppTypography.current.bodyMedium.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * La griglia dei numeri della corsa, tre per riga; in evidenza quelli che una regola ha segnalato.
 */
@Composable
fun drawOfferStats(offer: Offer, evaluation: Evaluation, lang: Language) {
    val colors = LocalAppColors.current
    val palette = verdictPalette(evaluation.verdict)
    val units = LocalDistanceUnit.current
    val missing = stringResource(R.string.value_missing)
    val pickupLabel = stringResource(R.string.stat_pickup)
    // When the pickup minutes are known, they are appended to the pickup caption after a middle
    // dot.
    val pickupTime = offer.pickupMinutes?.let { " \u00b7 " + LocaleFormats.formatMinutes(it, lang) } ?: ""
    val pickupCaption = pickupLabel + pickupTime

    val perDistance = offer.pricePerDistance?.let { LocaleFormats.formatPerDistance(it, lang, units) } ?: missing
    val perDistanceCaption = stringResource(R.string.stat_per_distance, units.shortLabel)
    // Each cell holds a value, a caption, and whether any result of the matching rule kind is not
    // passing.
    val perDistanceStat = Triple(perDistance, perDistanceCaption, hasFlaggedGroup(evaluation, RuleKind.MIN_PER_KM))

    // Price per minute is computed only for a positive trip time, so a zero or missing duration
    // shows the missing placeholder instead of dividing by zero. Example: a price of 12.0 over 20
    // minutes gives 0.6, shown with two decimals.
    val perMinuteValue = offer.tripMinutes?.takeIf { it > 0 }?.let { offer.price / it }
    val perMinute = perMinuteValue?.let { LocaleFormats.formatDecimal(it, 2, lang) } ?: missing
    val perMinuteCaption = stringResource(R.string.stat_per_minute)
    val perMinuteStat = Triple(perMinute, perMinuteCaption, hasFlaggedGroup(evaluation, RuleKind.MIN_PER_MIN))

    val pickupDistance = offer.pickupDistance?.let { LocaleFormats.formatDistance(it, lang, units) } ?: missing
    val pickupStat = Triple(pickupDistance, pickupCaption, hasFlaggedGroup(evaluation, RuleKind.MAX_PICKUP))

    val tripDistance = offer.tripDistance?.let { LocaleFormats.formatDistance(it, lang, units) } ?: missing
    val tripDistanceCaption = stringResource(R.string.stat_trip_distance)
    // Trip distance is tied to no rule kind here, so this cell is never highlighted.
    val tripDistanceStat = Triple(tripDistance, tripDistanceCaption, false)

    val duration = offer.tripMinutes?.let { LocaleFormats.formatMinutes(it, lang) } ?: missing
    val durationCaption = stringResource(R.string.stat_duration)
    val durationStat = Triple(duration, durationCaption, hasFlaggedGroup(evaluation, RuleKind.MAX_DURATION))

    // stopCount only picks the plural caption; the number itself is shown as the value text.
    val stopsStat = Triple(
        offer.stopCount.toString(),
        pluralStringResource(R.plurals.stat_stops, offer.stopCount),
        hasFlaggedGroup(evaluation, RuleKind.MAX_STOPS),
    )

    // The list order fixes the layout: chunked(3) makes the first three cells the top row and the
    // last three the bottom row.
    val stats = listOf(perDistanceStat, perMinuteStat, pickupStat, tripDistanceStat, durationStat, stopsStat)
    val shape = RoundedCornerShape(AppDimens.statsRadius)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, colors.divider, shape),
    ) {
        stats.chunked(3).forEachIndexed { rowIndex, row ->
            if (rowIndex > 0) {
                // A horizontal divider is drawn only between rows, never above the first.
                CardDivider()
            }
            // IntrinsicSize.Min gives the row the height of its tallest cell, so the 1.dp
            // separators using fillMaxHeight match the cells instead of stretching.
            Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                row.forEachIndexed { index, (value, caption, flagged) ->
                    if (index > 0) {
                        Box(
                            modifier = Modifier
                                .width(1.dp)
                                .fillMaxHeight()
                                .background(colors.divider, RectangleShape),
                        )
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 10.dp, vertical = 7.dp),
                        verticalArrangement = Arrangement.spacedBy(1.dp),
                    ) {
                        Text(
                            value,
                            color = if (flagged) palette.accent else colors.textPrimary,
                            maxLines = 1,
                            style = LocalAppTypography.current.statValue,
                        )
                        Text(
                            caption,
                            color = colors.textTertiary,
                            maxLines = 1,
                            style = LocalAppTypography.current.caption,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns true when any result of the given kind has a status other than PASS, stopping at the
 * first such result. A kind with no result at all is never flagged.
 */
fun hasFlaggedGroup(evaluation: Evaluation, kind: RuleKind): Boolean {
    val results = evaluation.results
    for (result in results) {
        if (result.kind == kind && result.status != CriterionStatus.PASS) {
            return true
        }
    }
    return false
}
