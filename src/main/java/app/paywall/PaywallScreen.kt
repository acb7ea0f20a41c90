/*
 * Renders the paywall body: a logo, a title, two stat tiles, a two-segment selector, PRO and SOLO
 * plan options and a call-to-action button. The constructor supplies display values and flags.
 * GkViewModel supplies the current plan and billing period, and it receives selections.
 * PlanCatalog supplies promotion badges and SOLO prices, which are formatted with currencyFormat.
 * Segment taps go to selectAccount, plan taps go to selectPlan, and the button calls onBack.
 */
package app.paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.data.plans.PlanCatalog
import app.format.Language
import app.gk.state.GkViewModel
import app.icons.AppLogo
import app.icons.SegmentedSelector
import app.icons.TextActionButton
import app.offers.BillingPeriod
import app.offers.PlanType
import app.ui.PaywallStat
import app.ui.PlanOption
import app.ui.formatMonthlyPrice
import app.ui.formatPriceWithDefault
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

class PaywallScreen(
    val theme: GkColors,
    val highlighted: Boolean,
    val seatCount: Int,
    val viewModel: GkViewModel,
    val billing: PlanCatalog,
    val planName: String,
    val footnote: String,
    val currencyFormat: Language,
    val onBack: () -> Unit
) {
    /**
     * Uses stringResource and LocalAppTypography, so it must run inside composition; labels,
     * badges and lambdas are rebuilt on every recomposition.
     */
    @Composable
    fun Content(scope: ColumnScope) {
        AppLogo(32, 6, 14)
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.paywall_title),
            color = theme.textPrimary,
            style = LocalAppTypography.current.headline
        )
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PaywallStat("23", stringResource(R.string.paywall_recovery_label), Modifier.weight(1f))
            PaywallStat("+18\u00a0%", stringResource(R.string.paywall_revenue_label), Modifier.weight(1f))
        }
        Spacer(Modifier.height(16.dp))
        val failureReasons = listOf(stringResource(R.string.paywall_score_top_reason), stringResource(R.string.paywall_faster_platform_manager))
        // Badges are keyed by segment index: seatCount 3 puts the plural text for quantity 3,
        // formatted with 3, on segment 1; a seatCount of zero or less gives an empty map, so no
        // segment has a badge.
        val costMap = if (seatCount > 0) mapOf(1 to pluralStringResource(R.plurals.paywall_extra_seat_cost, seatCount, seatCount)) else emptyMap()
        val slider: (Int) -> Unit = { viewModel.selectAccount(it) }
        // When highlighted is true, segment 1 starts selected, otherwise segment 0; the selector's
        // Int callback goes straight to selectAccount.
        SegmentedSelector(failureReasons, if (highlighted) 1 else 0, slider, height = 48.dp, badges = costMap)
        Spacer(Modifier.height(12.dp))
        val monthlyLabel = stringResource(R.string.paywall_monthly_label)
        viewModel.getFeatures()
        val perSeatSuffix = stringResource(R.string.paywall_price_per_seat_suffix)
        // The PRO badge follows the view model's current billingPeriod, while the SOLO badge below
        // is always looked up for MONTHLY; with no promotion the badge is null.
        val promoInfo = billing.getPromotion(PlanType.PRO, viewModel.billingPeriod.value)?.badge
        val onClick: () -> Unit = { viewModel.selectPlan(PlanType.PRO) }
        PlanOption(
            monthlyLabel,
            planName,
            footnote,
            perSeatSuffix,
            viewModel.getCurrentPlan() == PlanType.PRO,
            onClick,
            promoInfo
        )
        Spacer(Modifier.height(8.dp))
        val year = stringResource(R.string.paywall_yearly_label)
        // The SOLO monthly catalog price, formatted with currencyFormat, fills the placeholder of
        // the yearly price resource.
        val priceYearlyDollars = stringResource(R.string.paywall_price_yearly, formatPriceWithDefault(billing.getPrice(PlanType.SOLO, BillingPeriod.MONTHLY), currencyFormat, billing))
        val priceYearlyRounded = formatMonthlyPrice(billing, PlanType.SOLO, currencyFormat)
        val priceYearlyUnit = stringResource(R.string.paywall_price_per_month_suffix)
        val thousand = viewModel.getCurrentPlan() == PlanType.SOLO
        val promoInfo2 = billing.getPromotion(PlanType.SOLO, BillingPeriod.MONTHLY)?.badge
        PlanOption(year, priceYearlyDollars, priceYearlyRounded, priceYearlyUnit, thousand, { viewModel.selectPlan(PlanType.SOLO) }, promoInfo2)
        // The call-to-action only invokes onBack; it selects no plan.
        TextActionButton(stringResource(R.string.paywall_cta), onBack)
    }

}
