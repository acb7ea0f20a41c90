/*
 * Renders two Compose screens as plain classes: the constructor holds every input, and
 * invoke(ColumnScope) emits the content into a caller's column. SubscriptionScreen draws a
 * gradient plan header, an optional upgrade card, a fixed list of action rows and one closing
 * button, and it branches throughout on whether the plan type is FREE. OfferScreen draws a summary
 * card, a verdict list merged from the offer's evaluation, a label-value detail card built from
 * the Offer, a further content card and two buttons. Neither class keeps state of its own. Clicks
 * go to the passed callbacks or to remembered action objects built from the view model, and the
 * two MutableState<Boolean> values are only handed on to child content.
 */
package app.paywall

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.plans.PlanCatalog
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.gk.state.LocalDistanceUnit
import app.icons.ActionRow
import app.icons.AppIcons
import app.icons.EntitlementBadge
import app.icons.PriceComparator
import app.icons.PrimaryButton
import app.icons.SecondaryButton
import app.icons.SectionCard
import app.icons.offerTypeLabel
import app.json.ActionCallback
import app.offers.BillingPeriod
import app.offers.CriterionStatus
import app.offers.Entitlement
import app.offers.Offer
import app.offers.OfferRecord
import app.offers.PaymentChannel
import app.offers.PlanType
import app.text.formatPrice
import app.ui.theme.ConsentDimens
import app.ui.theme.GkColors
import app.ui.LocalAppTypography
import app.ui.SeparatorItem
import app.vehicles2.ComposableScreens
import app.vehicles2.ContentLambda
import app.vehicles2.ScreenRenderer
import app.vehicles2.ViewModelAction
import app.vehicles2.ViewModelAction2

/**
 * The FREE check on tier decides three things: the header badge text, whether the price, date and
 * channel lines or a single free-plan text appear, and whether the last button is the secondary
 * cancel button or the primary button bound to onAction.
 */
internal class SubscriptionScreen(
    private val palette: GkColors,
    private val tier: PlanType,
    private val offer: Entitlement,
    private val state: GkViewModel,
    private val onAction: () -> Unit,
    private val onPurchase: () -> Unit,
    private val price: Double?,
    private val formatter: Language,
    private val title: String,
    private val navigator: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Clip and border use the same rounded shape, so the gradient and the 1 dp border share
        // the same corners. Padding comes last, so it insets the content inside the border rather
        // than the border itself.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(ConsentDimens.headerCornerRadius))
                .background(Brush.linearGradient(listOf(palette.gradientStart, palette.gradientEnd)))
                .border(1.dp, palette.border, RoundedCornerShape(ConsentDimens.headerCornerRadius))
                .padding(18.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                EntitlementBadge(offer)
                Spacer(Modifier.width(8.dp))
                // weight(1f) gives the title the space left after the badge and the trailing
                // label, which pushes the label to the row's end.
                Text(
                    title,
                    Modifier.weight(1f),
                    color = palette.textPrimary,
                    style = LocalAppTypography.current.body,
                )
                // Only FREE picks the first string; PRO and every other non-free type share the
                // second.
                val badge = if (tier == PlanType.FREE) {
                    stringResource(2131886821)
                } else {
                    stringResource(2131886649)
                }
                Text(badge, color = palette.badge.content, style = LocalAppTypography.current.label)
            }
            Spacer(Modifier.height(14.dp))
            if (tier != PlanType.FREE) {
                Text(
                    stringResource(2131886656),
                    color = palette.textSecondary,
                    style = LocalAppTypography.current.body,
                )
                val priceText = formatPrice(price, formatter, state.currency())
                // Prefer the renewal date, fall back to the end date
                val date = offer.renewalDate ?: offer.endDate
                // If both renewalDate and endDate are null, dateText is empty and the caption
                // reads the price followed by " · " with nothing after it.
                val dateText = date?.let { LocaleFormats.formatDate(it, formatter, null) } ?: ""
                Text(
                    "$priceText · $dateText",
                    color = palette.textMuted,
                    style = LocalAppTypography.current.caption,
                )
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val channel = offer.channel
                    // Only PaymentChannel.PLAY gets the Play Store icon and its own label. Every
                    // other channel shares the generic payment icon and the second label, so the
                    // icon choice and the label choice below must be kept in step.
                    Icon(
                        if (channel == PaymentChannel.PLAY) AppIcons.PlayStore else AppIcons.Payment,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = palette.textSecondary,
                    )
                    Spacer(Modifier.width(6.dp))
                    val channelText = if (channel == PaymentChannel.PLAY) {
                        stringResource(2131886659)
                    } else {
                        stringResource(2131886660)
                    }
                    Text(
                        channelText,
                        color = palette.textSecondary,
                        style = LocalAppTypography.current.body,
                    )
                }
            } else {
                // Free users see this one highlighted string, formatted with the argument 7, in
                // place of the price, date and channel lines.
                Text(
                    stringResource(2131886652, 7),
                    color = palette.textPrimary,
                    style = LocalAppTypography.current.highlight,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // The card appears only when all three conditions hold: PRO tier, monthly billing and no
        // running trial. A yearly PRO or a trialing monthly PRO skips both the card and its
        // trailing 12 dp spacer.
        if (tier == PlanType.PRO && offer.period == BillingPeriod.MONTHLY && !offer.isTrialing()) {
            // Keyed on state and onAction, so a new click object is built only when either
            // reference changes between recompositions; otherwise the same instance is reused.
            val onUpgrade = remember(state, onAction) { ViewModelAction(state, onAction, 2) }
            SectionCard(
                cornerRadius = ConsentDimens.cardCornerRadius,
                color = palette.surface,
                border = null,
                contentPadding = PaddingValues(14.dp),
                onClick = onUpgrade,
                content = ContentLambda(palette, state, formatter, 3),
            )
            Spacer(Modifier.height(12.dp))
        }
        // This row calls onAction directly, the same callback the FREE branch's primary button
        // uses at the bottom.
        ActionRow(stringResource(2131886651), icon = AppIcons.Plans, onClick = onAction)
        val paymentText = stringResource(2131886657)
        // Each of these remembered actions is keyed only on state, so the rows keep their click
        // objects across recompositions until the view model reference changes; each row passes a
        // different integer.
        val onPayment = remember(state) { ViewModelAction2(state, 7) }
        ActionRow(paymentText, icon = AppIcons.Payment, onClick = onPayment)
        val restoreText = stringResource(2131886655)
        val onRestore = remember(state) { ViewModelAction2(state, 8) }
        ActionRow(restoreText, icon = AppIcons.Restore, onClick = onRestore)
        val emailText = stringResource(2131886774)
        val onEmail = remember(state) { ViewModelAction2(state, 9) }
        ActionRow(emailText, icon = AppIcons.Email, onClick = onEmail)
        // The last row is wired straight to onPurchase rather than to a remembered action.
        ActionRow(stringResource(2131886766), icon = AppIcons.Feedback, onClick = onPurchase)
        Spacer(Modifier.height(20.dp))
        if (tier != PlanType.FREE) {
            val cancelText = stringResource(2131886650)
            // remember without keys builds this once for as long as this call stays in the
            // composition, so it keeps the navigator it received on first composition.
            val onCancel = remember { PlanCatalog(navigator, 17) }
            SecondaryButton(cancelText, onCancel)
        } else {
            PrimaryButton(stringResource(2131886206), onAction)
        }
    }
}

/**
 * tier supplies the first card's colour, and onPurchase is the Offer whose distances, times and
 * optional fields fill the detail card. state and offer are both handed to the main button's
 * remembered ActionCallback.
 */
internal class OfferScreen(
    private val tier: SeparatorItem,
    private val offer: OfferRecord,
    private val state: (OfferRecord) -> Unit,
    private val onAction: () -> Unit,
    private val palette: GkColors,
    private val title: String,
    private val onPurchase: Offer,
    private val formatter: Language,
    private val navigator: MutableState<Boolean>,
    private val price: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SectionCard(
            cornerRadius = ConsentDimens.sectionCornerRadius,
            color = tier.color,
            border = null,
            contentPadding = PaddingValues(16.dp),
            content = ScreenRenderer(offer, tier, palette, title, onPurchase, formatter),
        )
        val evaluation = offer.evaluation
        val problems = evaluation.problems()
        val standouts = evaluation.standouts
        // Passed rules that are not already listed as standouts, shown last in sorted order
        val passed = evaluation.results.filter {
            it.status == CriterionStatus.PASS && !standouts.contains(it)
        }
        // The order is standouts, then problems, then the remaining passed results sorted with
        // PriceComparator(0). With standouts [A], problems [B] and results where A, C and D
        // passed, the list is A, B, then C and D in comparator order; A is not repeated because
        // the filter above dropped it.
        val verdicts = (standouts + problems) + passed.sortedWith(PriceComparator(0))
        // When nothing is listed, the verdict card and its spacer are left out entirely, so the
        // details card follows the first card after a single 14 dp spacer.
        if (verdicts.isNotEmpty()) {
            Spacer(Modifier.height(14.dp))
            SectionCard(
                modifier = Modifier.testTag("verdict_reason_list"),
                cornerRadius = ConsentDimens.sectionCornerRadius,
                border = null,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                content = ContentLambda(verdicts, formatter, palette, 7),
            )
        }
        Spacer(Modifier.height(14.dp))
        // buildList and let are inline, so stringResource and LocalDistanceUnit.current can be
        // read inside them within this composable. Rows appear in a fixed order, and some are
        // added only when their value exists.
        val details = buildList {
            add(
                stringResource(2131886419) to
                    LocaleFormats.formatDecimal(onPurchase.distance, 2, formatter)
            )
            val missing = stringResource(2131887615)
            val pickupLabel = stringResource(2131887309)
            // A missing distance shows the shared missing text, while a missing time adds nothing.
            // With pickupKm null and pickupMinutes present, the value is the missing text, then "
            // · ", then the duration; the trip row below follows the same rule.
            val pickupDistance = onPurchase.pickupKm?.let {
                LocaleFormats.formatQuantity(it, formatter, LocalDistanceUnit.current)
            } ?: missing
            val pickupTime = onPurchase.pickupMinutes?.let {
                " · " + LocaleFormats.formatDuration(it, formatter)
            } ?: ""
            add(pickupLabel to pickupDistance + pickupTime)
            val tripLabel = stringResource(2131886425)
            val tripDistance = onPurchase.tripKm?.let {
                LocaleFormats.formatQuantity(it, formatter, LocalDistanceUnit.current)
            } ?: missing
            val tripTime = onPurchase.tripMinutes?.let {
                " · " + LocaleFormats.formatDuration(it, formatter)
            } ?: ""
            add(tripLabel to tripDistance + tripTime)
            onPurchase.riderRating?.let {
                add(stringResource(2131886420) to LocaleFormats.formatRating(it, formatter))
            }
            val stops = onPurchase.stops
            // The stops row is added only for more than one stop, so an offer with zero or one
            // stop shows no count.
            if (stops > 1) {
                add(stringResource(2131887310) to stops.toString())
            }
            // The type row is always present; the merchant and destination rows follow only when
            // their values are non-null.
            add(stringResource(2131886426) to offerTypeLabel(onPurchase, formatter))
            onPurchase.merchant?.let {
                add(stringResource(2131886417) to it)
            }
            onPurchase.destinationName?.let {
                add(stringResource(2131886413) to it)
            }
        }
        // navigator and price are passed through to this card's content unchanged, alongside the
        // built detail rows.
        SectionCard(
            cornerRadius = ConsentDimens.sectionCornerRadius,
            border = null,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
            content = ComposableScreens(details, offer, formatter, onPurchase, palette, navigator, price),
        )
        Spacer(Modifier.height(14.dp))
        SectionCard(
            cornerRadius = ConsentDimens.sectionCornerRadius,
            border = null,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            content = ScreenContent(offer, onPurchase, title, formatter, palette, 3),
        )
        Spacer(Modifier.height(14.dp))
        // The label depends on offer.isAccepted(), but the callback below is the same in either
        // case.
        val actionText = stringResource(if (offer.isAccepted()) 2131886418 else 2131886414)
        // Keyed on state and offer, so a different OfferRecord yields a fresh callback bound to
        // that record rather than one still holding the earlier one.
        val onOpen = remember(state, offer) { ActionCallback(29, state, offer) }
        // Compose UI tests can find this button by its tag string, as they can the verdict list
        // card, so renaming either tag changes what such lookups match.
        PrimaryButton(actionText, onOpen, Modifier.testTag("offer_detail_driven"))
        Spacer(Modifier.height(10.dp))
        // The second button calls onAction directly and carries the navigate icon.
        PrimaryButton(stringResource(2131886422), onAction, icon = AppIcons.Navigate)
    }
}
