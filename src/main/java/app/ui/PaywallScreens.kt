/*
 * Builds the Compose screens of the paid-plan flow: purchase, plan comparison, subscription
 * management and an upsell sheet, plus the small cards and rows they share. Each screen reads
 * plan, billing period, status tier and locale from the GkViewModel on every composition. It turns
 * them into prices and labels, then passes those to layouts from app.paywall inside a
 * ScaffoldWithHeader, often with a footer call to action. Colours and text styles come from the
 * GkPalettes and AppTypography composition locals. Navigation stays with the caller through the
 * onBack, onPaid, onCompare and similar lambdas.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.components.GkCard
import app.components.ScaffoldWithHeader
import app.components.findActivity
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.offers.BillingPeriod
import app.offers.PaymentChannel
import app.offers.PlanType
import app.paywall.CompareFooter
import app.paywall.CompareTable
import app.paywall.ZenrobexContent
import app.paywall.InfoCardContent
import app.paywall.CheckoutFooter
import app.paywall.OptionCardContent
import app.paywall.PaywallScreen
import app.paywall.SubscriptionContent
import app.paywall.RowDef
import app.paywall.SupportSettingsCards
import app.paywall.UpsellContent
import app.paywall.UpsellFooter
import app.paywall.UpsellHeaderAction
import app.payments.PaymentChannelOrder
import app.paywall.ManageSheetContent
import app.ui.theme.AppTypography
import app.ui.theme.ConsentDimens
import app.ui.theme.GkPalettes
import kotlin.math.floor

/**
 * Top-level and mutable, so one value is shared by every caller in the process; it is not Compose
 * state, so assigning it triggers no recomposition.
 */
private var cachedIcon: ImageVector? = null

/**
 * Selectable card: selected swaps surface, line colour and a 1dp stroke for the brand container, a
 * brand border and a 2dp stroke, so selection shows in both fill and border; the card itself
 * receives the click.
 */
@Composable
internal fun ChoiceCard(
    icon: ImageVector, title: String, subtitle: String,
    selected: Boolean, onClick: () -> Unit,
) {
    val c = GkPalettes.LocalColors.current
    val shape = ConsentDimens.cornerMedium
    val containerColor = if (selected) c.brandContainer else c.surface
    val borderColor = if (selected) c.brand else c.line
    val borderWidth = if (selected) 2.dp else 1.dp
    GkCard(
        cornerRadius = shape,
        containerColor = containerColor,
        borderColor = borderColor,
        borderWidth = borderWidth,
        contentPadding = PaddingValues(14.dp),
        onClick = onClick,
    ) {
        SupportSettingsCards(
            c = c,
            icon = icon,
            selected = selected,
            title = title,
            subtitle = subtitle,
        )
    }
}

/* ──────────────  PURCHASE ────────────── */

@Composable
internal fun PurchaseScreen(vm: GkViewModel, onBack: () -> Unit, onPaid: () -> Unit) {
    // Prices the selected plan for the chosen period and passes the same price to both the footer
    // OfferScreen and the ZenrobexContent body, so the two always agree.
    val c = GkPalettes.LocalColors.current
    val ctx = LocalContext.current
    // The activity found from the context goes to OfferScreen together with onPaid.
    val activity = ctx.findActivity()
    // Precondition: whenever a backend client is set, the auth token provider must be non-null, or
    // the !! throws during composition.
    if (vm.backendClient != null) {
        vm.authTokenProvider!!
    }
    // Channels are always ordered for the WEB channel here, whatever the view model holds.
    val channels = PaymentChannelOrder.listFor(PaymentChannel.WEB)
    val locale = vm.getPlatformConfig()
    val billingPeriod = vm.billingPeriod
    // Taken from the user's chosen period rather than effectivePeriod, so the annual/monthly CTA
    // text follows the toggle even for a solo plan.
    val isAnnual = billingPeriod.value == BillingPeriod.ANNUAL
    val tier = vm.getStatusTier()
    val plan = vm.getSelectedPlan()
    // A solo plan is always priced monthly.
    val effectivePeriod = if (vm.getSelectedPlan() == PlanType.SOLO) BillingPeriod.MONTHLY else billingPeriod.value
    // Falls back to the monthly price when the tier has none for effectivePeriod; if both are
    // null, pricePro stays null and is passed on as such.
    val pricePro = tier.getPrice(plan, effectivePeriod)
        ?: tier.getPrice(plan, BillingPeriod.MONTHLY)
    val proTitle =
        if (vm.getSelectedPlan() == PlanType.SOLO) stringResource(R.string.purchase_title_solo)
        else stringResource(R.string.purchase_title)
    val cta =
        if (isAnnual) stringResource(R.string.purchase_cta_annual)
        else stringResource(R.string.purchase_cta_monthly)

    ScaffoldWithHeader(
        header = stringResource(R.string.paywall_back),
        onBack = onBack,
        footerCta = {
            CheckoutFooter(
                price = pricePro, locale = locale, vm = vm,
                activity = activity, onPaid = onPaid,
            )
        },
    ) {
        ZenrobexContent(
            channels = channels, vm = vm, c = c, proTitle = proTitle, cta = cta,
            isAnnual = isAnnual, locale = locale, pricePro = pricePro,
        )
    }
}

/* ──────────────  COMPARE PLANS ────────────── */

@Composable
internal fun ComparePlansScreen(vm: GkViewModel, onBack: () -> Unit, onChoosePro: () -> Unit) {
    val c = GkPalettes.LocalColors.current
    val locale = vm.getPlatformConfig()
    val rows = listOfNotNull(
        RowDef(
            stringResource(R.string.row_plan),
            listOf("1", stringResource(R.string.row_a), stringResource(R.string.row_b))
        ),
        RowDef(stringResource(R.string.row_check), listOf("\u2713", "\u2713", "\u2713")),
        RowDef(stringResource(R.string.row_two), listOf(null, "\u2713", "\u2713")),
        RowDef(stringResource(R.string.row_three), listOf(null, "\u2713", "\u2713")),
        RowDef(
            stringResource(R.string.row_four),
            listOf(
                stringResource(R.string.row_seven, 7),
                stringResource(R.string.row_eight),
                stringResource(R.string.row_eight)
            )
        ),
        RowDef(stringResource(R.string.row_five), listOf(null, "\u2713", "\u2713")),
        RowDef(stringResource(R.string.row_six), listOf(null, null, "\u2713")),
        // Only listed while the feature flag is on.
        RowDef(stringResource(R.string.row_seven_b), listOf(null, null, "\u2713"))
            .takeIf { vm.getFeatureFlags().compareExtraRow },
        RowDef(
            stringResource(R.string.row_eleven),
            listOf(
                stringResource(R.string.row_nine),
                stringResource(R.string.row_nine),
                stringResource(R.string.row_ten)
            )
        ),
        RowDef(stringResource(R.string.row_twelve), listOf(null, null, "\u2713")),
        RowDef(stringResource(R.string.row_thirteen), listOf(null, null, "\u2713")),
    )
    // The footer delegates to CompareFooter, which gets onChoosePro; this screen never navigates
    // by itself.
    ScaffoldWithHeader(
        header = stringResource(R.string.compare_title),
        onBack = onBack,
        contentPadding = 12.dp,
        footerCta = { CompareFooter(vm, onChoosePro) },
    ) {
        CompareTable(rows = rows, vm = vm, locale = locale, c = c)
    }
}

/**
 * highlighted only changes the title colour to brandText; the subtitle always stays muted.
 */
@Composable
internal fun LabelColumn(title: String, subtitle: String, modifier: Modifier, highlighted: Boolean = false) {
    val c = GkPalettes.LocalColors.current
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            title,
            style = AppTypography.LocalTypography.current.cardTitle,
            color = if (highlighted) c.brandText else c.textPrimary,
        )
        Text(
            subtitle,
            style = AppTypography.LocalTypography.current.caption,
            color = c.textMuted,
        )
    }
}

/**
 * The icon has no content description, so accessibility services read only the text.
 */
@Composable
internal fun IconTextRow(icon: ImageVector, tint: Color, text: String) {
    Row(Modifier.padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
        Spacer(Modifier.width(10.dp))
        Text(
            text,
            style = AppTypography.LocalTypography.current.body,
            color = GkPalettes.LocalColors.current.textPrimary,
        )
    }
}

/**
 * emphasized switches the label to the strong body style and primary colour, and the value to
 * valueStrong.
 */
@Composable
internal fun SummaryRow(label: String, value: String, emphasized: Boolean = false) {
    val c = GkPalettes.LocalColors.current
    // The label takes weight 1f, filling the free width and pushing the value to the row's end
    // edge.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(
            label,
            style = if (emphasized) AppTypography.LocalTypography.current.bodyStrong
            else AppTypography.LocalTypography.current.body,
            color = if (emphasized) c.textPrimary else c.textSecondary,
            modifier = Modifier.weight(1f),
        )
        Text(
            value,
            style = if (emphasized) AppTypography.LocalTypography.current.valueStrong
            else AppTypography.LocalTypography.current.body,
            color = c.textPrimary,
        )
    }
}

/* ──────────────  MANAGE SUBSCRIPTION ────────────── */

@Composable
internal fun ManageSubscriptionScreen(
    vm: GkViewModel, onBack: () -> Unit, onChangePlan: () -> Unit, onCompare: () -> Unit,
) {
    // Shows the current subscription through PaywallScreen and opens a payment sheet on request;
    // the sheet is drawn after the scaffold, so it sits on top of it.
    val c = GkPalettes.LocalColors.current
    val locale = vm.getPlatformConfig()
    val sub = vm.getSubscription()
    // Remembered across recompositions; set true by onManagePayment, back to false by dismissing
    // the sheet or by the ProfileSheetContent callback.
    var showSheet by remember { mutableStateOf(false) }
    // A trialing subscription is shown and priced as PRO, whatever plan it records.
    val plan = if (sub.isTrialing) PlanType.PRO else sub.plan
    // The heading reuses the purchase CTA strings, chosen by the subscription's own period, not
    // the view model's toggle.
    val title =
        if (sub.period == BillingPeriod.ANNUAL)
            stringResource(R.string.purchase_cta_annual)
        else
            stringResource(R.string.purchase_cta_monthly)
    val mo = vm.getStatusTier()
    // Same fallback as the purchase screen: the monthly price is used when none exists for
    // sub.period.
    val current =
        mo.getPrice(plan, sub.period)
            ?: mo.getPrice(plan, BillingPeriod.MONTHLY)

    ScaffoldWithHeader(
        header = stringResource(R.string.manage_title),
        onBack = onBack,
    ) {
        SubscriptionContent(
            c = c,
            plan = plan,
            sub = sub,
            vm = vm,
            onChangePlan = onChangePlan,
            onCompare = onCompare,
            current = current,
            locale = locale,
            title = title,
            onManagePayment = { showSheet = true },
        )
    }

    // Composed only while showSheet is true, so the sheet content is rebuilt each time it opens.
    if (showSheet) {
        PaywallSheet(onDismiss = { showSheet = false }) {
            ManageSheetContent(c = c, sub = sub, gk = vm, locale = locale) { showSheet = false }
        }
    }
}

/* ──────────────  UPSELL SHEET ────────────── */

@Composable
internal fun UpsellSheet(vm: GkViewModel, onClose: () -> Unit, onCompare: () -> Unit, onContinue: () -> Unit) {
    // Builds the PRO price line, a secondary monthly or savings line and a whole-number count from
    // the trial limits, and hands them to UpsellContent; the footer text depends on the selected
    // plan and period.
    val c = GkPalettes.LocalColors.current
    val locale = vm.getPlatformConfig()
    val isAnnual = vm.billingPeriod.value == BillingPeriod.ANNUAL
    val tier = vm.getStatusTier()
    // Annual mode formats the annual PRO price with PriceRow.price; monthly mode uses
    // PriceRow.monthlyPrice on the monthly price, each inside its own string resource.
    val price = if (isAnnual)
        stringResource(
            R.string.upsell_annual,
            PriceRow.price(
                tier.getPrice(PlanType.PRO, BillingPeriod.ANNUAL),
                locale,
                tier
            )
        )
    else
        stringResource(
            R.string.upsell_monthly,
            PriceRow.monthlyPrice(
                tier.getPrice(PlanType.PRO, BillingPeriod.MONTHLY),
                locale,
                tier
            )
        )

    // A saving of zero, a negative saving or a null one all count as no saving, so the savings
    // text below is never shown for them.
    val savingsAmt = tier.proAnnualSavings
    val saving = if (savingsAmt != null && savingsAmt > 0.0) savingsAmt else null
    // Three cases: monthly mode shows formatMonthly; annual with a saving shows the monthly
    // equivalent and the saving, both to two decimals; annual without a saving shows only the
    // equivalent. With no monthly equivalent, the last two cases give null.
    val priceMo: String? = if (!isAnnual) {
            PriceRow.formatMonthly(
                tier,
                PlanType.PRO,
                locale
            )
        } else if (saving != null) {
            // Example: equivalent 8.333 and saving 20.0 are passed as 8.33 and 20.00 in the
            // locale's money format.
            val mo = tier.proMonthlyEquivalent
            if (mo != null) stringResource(
                        R.string.upsell_saving_full,
                        LocaleFormats.formatMoney(mo.toDouble(), 2, locale),
                        LocaleFormats.formatMoney(saving, 2, locale)
                    )
            else null
        } else tier.proMonthlyEquivalent?.let {
            stringResource(R.string.upsell_saving_short, LocaleFormats.formatMoney(it.toDouble(), 2, locale))
        }

    // Whole months saved by paying annually instead of monthly, never below zero.
    val trialDays = run {
            // A missing trial limit for either period short-circuits the block to 0.
            val monthly = tier.getPriceCents(PlanType.PRO, BillingPeriod.MONTHLY) ?: return@run 0
            val annual = tier.getPriceCents(PlanType.PRO, BillingPeriod.ANNUAL) ?: return@run 0
            // Guards the division below: a zero or negative monthly value yields 0 instead of
            // Infinity or a negative ratio.
            if (monthly <= 0L) return@run 0
            // Example: monthly 30 and annual 300 give 12 − 10 = 2; annual 400 gives floor(12 −
            // 13.33) = −2, which coerceAtLeast lifts to 0.
            val approx = floor(12 - annual.toDouble() / monthly).toInt()
            approx.coerceAtLeast(0)
        }

    // PRO with annual gives footer_a, PRO with monthly gives footer_b, and any other selected plan
    // gives footer_c whatever the period.
    val footerCta = if (vm.getSelectedPlan() == PlanType.PRO && isAnnual) stringResource(R.string.footer_a)
                    else if (vm.getSelectedPlan() == PlanType.PRO) stringResource(R.string.footer_b)
                    else stringResource(R.string.footer_c)

    ScaffoldWithHeader(
        header = "",
        onBack = onClose,
        headerAction = { UpsellHeaderAction() },
        footerCta = {
            UpsellFooter(
                footerCta = footerCta,
                onContinue = onContinue,
                c = c,
            )
        },
    ) {
        UpsellContent(
            c = c,
            annual = isAnnual,
            trialDays = trialDays,
            vm = vm,
            tier = tier,
            price = price,
            priceMo = priceMo,
            locale = locale,
            onCompare = onCompare,
        )
    }
}

/**
 * Same selection rules as ChoiceCard (brand fill, brand border, 2dp stroke when selected), but
 * with the large corner radius and 16dp padding, and it also shows a label, a price and a
 * footnote.
 */
@Composable
internal fun PlanOptionCard(
    title: String, subtitle: String, price: String, label: String,
    selected: Boolean, onClick: () -> Unit, footnote: String,
) {
    val c = GkPalettes.LocalColors.current
    val shape = ConsentDimens.cornerLarge
    val containerColor = if (selected) c.brandContainer else c.surface
    val borderColor = if (selected) c.brand else c.line
    val borderWidth = if (selected) 2.dp else 1.dp
    GkCard(
        cornerRadius = shape,
        containerColor = containerColor,
        borderColor = borderColor,
        borderWidth = borderWidth,
        contentPadding = PaddingValues(16.dp),
        onClick = onClick,
    ) {
        OptionCardContent(
            c = c,
            label = label,
            title = title,
            selected = selected,
            footnote = footnote,
            subtitle = subtitle,
            price = price,
        )
    }
}

/**
 * Borderless and always drawn on surfaceAlt; no onClick is passed to GkCard, and sizing comes only
 * from the caller's modifier.
 */
@Composable
private fun PlanInfoCard(title: String, body: String, modifier: Modifier) {
    val c = GkPalettes.LocalColors.current
    GkCard(
        modifier = modifier,
        cornerRadius = ConsentDimens.cornerSmall,
        containerColor = c.surfaceVariant,
        borderColor = null,
        contentPadding = PaddingValues(12.dp),
    ) {
        InfoCardContent(c = c, title = title, body = body)
    }
}
