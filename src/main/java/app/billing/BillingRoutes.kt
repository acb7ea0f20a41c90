/*
 * The billing destinations NavGraphRoutes names, joined to the paywall screens of
 * app/ui/PaywallScreens.kt as the compiled route contents pair them (AppRouteContent 23 to 26):
 * the paywall is the upsell sheet (back, compare, checkout) and fetches the plan catalog again when
 * its cached copy is stale; checkout is the purchase screen; plan comparison is the compare table
 * whose PRO choice goes to checkout. The referral screen shows the account's code and counts
 * (GET /referrals/me), loaded when it opens.
 */
package app.billing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.gk.state.GkViewModel
import app.gk.state.PurchaseOutcome
import app.ui.ComparePlansScreen
import app.ui.PurchaseScreen
import app.ui.SummaryRow
import app.ui.UpsellSheet
import app.ui.components.GkCard
import app.ui.components.GkScaffold
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** billing/paywall: the plans with their prices; [onCompare] opens the comparison, [onCheckout] goes on to pay. */
@Composable
fun PaywallScreen(vm: GkViewModel, onCheckout: () -> Unit, onBack: () -> Unit, onCompare: () -> Unit) {
    LaunchedEffect(Unit) { vm.refreshPlans(false) }
    UpsellSheet(vm, onBack, onCompare, onCheckout)
}

/** billing/checkout: the chosen plan and its web checkout; a payment confirmed in the app reports PAID. */
@Composable
fun CheckoutScreen(vm: GkViewModel, onConfirm: (PurchaseOutcome) -> Unit, onBack: () -> Unit) {
    PurchaseScreen(vm, onBack) { onConfirm(PurchaseOutcome.PAID) }
}

/** billing/compare: what each plan gives; choosing PRO goes to checkout. */
@Composable
fun PlanComparisonScreen(vm: GkViewModel, onClose: () -> Unit, onChoosePro: () -> Unit) {
    ComparePlansScreen(vm, onClose, onChoosePro)
}

/** account/referral: the referral code and how many were invited, subscribed and months earned. */
@Composable
fun ReferralScreen(vm: GkViewModel, onBack: () -> Unit) {
    LaunchedEffect(Unit) { vm.loadReferral() }
    val colors = LocalGkColors.current
    val referral = vm.referral.value
    GkScaffold(title = stringResource(R.string.referral_title), onBack = onBack) {
        GkCard(Modifier.padding(20.dp)) {
            Text(stringResource(R.string.referral_code_label), color = colors.textSecondary, style = LocalGkTypography.current.caption)
            Text(referral?.code ?: "\u2014", color = colors.textPrimary, style = LocalGkTypography.current.headline)
            Spacer(Modifier.height(12.dp))
            SummaryRow(stringResource(R.string.referral_invited), referral?.invited?.toString() ?: "\u2014")
            SummaryRow(stringResource(R.string.referral_subscribed), referral?.subscribed?.toString() ?: "\u2014")
            SummaryRow(stringResource(R.string.referral_months), referral?.monthsEarned?.toString() ?: "\u2014")
        }
    }
}
