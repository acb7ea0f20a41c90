/*
 * The parts the paywall screens of app/ui/PaywallScreens.kt are made of, as their compiled holders
 * show them: the purchase body (ChatActions kind 0: plan heading, renewal date, plan summary and the
 * payment channels), its checkout button, the compare table and its footer, the upsell header and
 * footer, the subscription card of the manage screen (OfferScreen.kt SubscriptionScreen) and the
 * billing sheet it opens (app/profile/ProfileSheetContent.kt kind 1), and the small card bodies of
 * ChoiceCard, PlanOptionCard and InfoCard.
 */
package app.paywall

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.components.GkCard
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.icons.TextActionButton
import app.offers.BillingPeriod
import app.offers.Entitlement
import app.offers.PaymentChannel
import app.offers.PlanType
import app.ui.SummaryRow
import app.ui.components.AppLogo
import app.ui.components.PrimaryButton
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography
import java.time.ZonedDateTime
import java.util.Locale

private const val CHECK = "\u2713"

/** The plan's name as the screens show it. */
@Composable
fun planName(plan: PlanType): String = when (plan) {
    PlanType.FREE -> stringResource(R.string.plan_free)
    PlanType.SOLO -> stringResource(R.string.plan_solo)
    PlanType.PRO -> stringResource(R.string.plan_pro)
}

/**
 * The purchase body: "Zenrobex <plan> · <period>", the date it would renew (one month or one year
 * from now), the plan summary with [price] and the payment channels of [channels]; the selected
 * channel is the view model's.
 */
@Composable
internal fun ZenrobexContent(
    channels: List<PaymentChannel>, vm: GkViewModel, c: GkColors, proTitle: String, cta: String,
    isAnnual: Boolean, locale: Language, pricePro: Double?,
) {
    val type = LocalGkTypography.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        AppLogo(36.dp)
        Spacer(Modifier.width(12.dp))
        Column {
            Text("Zenrobex " + proTitle + " \u00b7 " + cta.lowercase(Locale.ROOT), color = c.textPrimary, style = type.title)
            val renewal = ZonedDateTime.now().plus(if (isAnnual) java.time.Period.ofYears(1) else java.time.Period.ofMonths(1)).toInstant()
            Text(stringResource(R.string.purchase_renews, LocaleFormats.formatDate(renewal, locale, true)), color = c.textSecondary, style = type.caption)
        }
    }
    Spacer(Modifier.height(16.dp))
    GkCard {
        SummaryRow(stringResource(R.string.purchase_plan), proTitle)
        SummaryRow(stringResource(R.string.purchase_period), cta)
        SummaryRow(
            stringResource(R.string.purchase_total),
            pricePro?.let { LocaleFormats.formatMoney(it, 2, locale) } ?: stringResource(R.string.price_unavailable),
            emphasized = true,
        )
    }
    Spacer(Modifier.height(20.dp))
    Text(stringResource(R.string.purchase_payment_method), color = c.textPrimary, style = type.sectionLabel)
    Spacer(Modifier.height(8.dp))
    for (channel in channels) {
        val selected = vm.selectedChannel.value == channel
        GkCard(
            containerColor = if (selected) c.brandContainer else c.surface,
            borderColor = if (selected) c.brand else c.line,
            borderWidth = if (selected) 2.dp else 1.dp,
            onClick = { vm.selectedChannel.value = channel },
        ) {
            OptionCardContent(
                c, label = "", selected = selected, footnote = "", price = "",
                title = stringResource(if (channel == PaymentChannel.PLAY) R.string.channel_play else R.string.channel_web),
                subtitle = stringResource(if (channel == PaymentChannel.PLAY) R.string.channel_play_desc else R.string.channel_web_desc),
            )
        }
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * The purchase screen's button: the web checkout of the chosen plan and period opens in the
 * browser (GkViewModel.startCheckout). Its result comes back through the billing link
 * (DeepLinkNavigator); [onPaid] is for a payment confirmed in the app, which needs a store.
 */
@Composable
internal fun CheckoutFooter(price: Double?, locale: Language, vm: GkViewModel, activity: Activity?, onPaid: () -> Unit) {
    val label = price?.let { stringResource(R.string.checkout_pay, LocaleFormats.formatMoney(it, 2, locale)) }
        ?: stringResource(R.string.checkout_continue)
    PrimaryButton(label, { vm.startCheckout() }, Modifier.fillMaxWidth(), loading = vm.isLoading)
}

/** The compare table: a header of the three plans, then one line per row, a dash where a plan has nothing. */
@Composable
internal fun CompareTable(rows: List<RowDef>, vm: GkViewModel, locale: Language, c: GkColors) {
    val type = LocalGkTypography.current
    GkCard(contentPadding = androidx.compose.foundation.layout.PaddingValues(12.dp)) {
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
            Spacer(Modifier.weight(1.6f))
            for (plan in listOf(PlanType.FREE, PlanType.SOLO, PlanType.PRO)) {
                Text(planName(plan), Modifier.weight(1f), color = if (plan == PlanType.PRO) c.brandText else c.textPrimary, style = type.labelBold)
            }
        }
        for (row in rows) {
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(row.label, Modifier.weight(1.6f), color = c.textSecondary, style = type.body)
                for (value in row.values) {
                    Text(value?.toString() ?: "\u2014", Modifier.weight(1f), color = if (value == CHECK) c.good.color else c.textPrimary, style = type.body)
                }
            }
        }
    }
}

/** Under the table: PRO is chosen and [onChoosePro] goes on to checkout. */
@Composable
internal fun CompareFooter(vm: GkViewModel, onChoosePro: () -> Unit) {
    PrimaryButton(stringResource(R.string.compare_choose_pro), {
        vm.selectPlan(PlanType.PRO)
        onChoosePro()
    }, Modifier.fillMaxWidth())
}

/** The upsell header's end: the PRO mark. */
@Composable
internal fun UpsellHeaderAction() {
    val c = app.ui.theme.LocalGkColors.current
    Text(
        stringResource(R.string.plan_pro),
        Modifier.padding(end = 16.dp).clip(RoundedCornerShape(6.dp)).background(c.brandContainer).padding(horizontal = 8.dp, vertical = 2.dp),
        color = c.brandText, style = LocalGkTypography.current.labelBold,
    )
}

/** The upsell footer: the call to action [footerCta] that goes on with the chosen plan. */
@Composable
internal fun UpsellFooter(footerCta: String, onContinue: () -> Unit, c: GkColors) {
    PrimaryButton(footerCta, onContinue, Modifier.fillMaxWidth())
}

/** ChoiceCard's body: icon, title and subtitle, with a check mark when selected. */
@Composable
internal fun SupportSettingsCards(c: GkColors, icon: ImageVector, selected: Boolean, title: String, subtitle: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(24.dp), tint = if (selected) c.brandText else c.textSecondary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = c.textPrimary, style = LocalGkTypography.current.bodyStrong)
            Text(subtitle, color = c.textSecondary, style = LocalGkTypography.current.caption)
        }
        if (selected) Text(CHECK, color = c.brandText, style = LocalGkTypography.current.bodyStrong)
    }
}

/** PlanOptionCard's body: label, title and price on top, subtitle and footnote under them. */
@Composable
internal fun OptionCardContent(c: GkColors, label: String, title: String, selected: Boolean, footnote: String, subtitle: String, price: String) {
    val type = LocalGkTypography.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            if (label.isNotEmpty()) Text(label, color = c.brandText, style = type.caption)
            Text(title, color = c.textPrimary, style = type.cardTitle)
            Text(subtitle, color = c.textSecondary, style = type.caption)
        }
        if (price.isNotEmpty()) Text(price, color = c.textPrimary, style = type.valueStrong)
        if (selected) {
            Spacer(Modifier.width(8.dp))
            Text(CHECK, color = c.brandText, style = type.bodyStrong)
        }
    }
    if (footnote.isNotEmpty()) Text(footnote, color = c.textMuted, style = type.caption)
}

/** InfoCard's body: a title over a body text. */
@Composable
internal fun InfoCardContent(c: GkColors, title: String, body: String) {
    Text(title, color = c.textPrimary, style = LocalGkTypography.current.bodyStrong)
    Text(body, color = c.textSecondary, style = LocalGkTypography.current.caption)
}

/**
 * The manage screen's body: the subscription card (plan, status and what the entitlement says:
 * period, channel, renewal, trial end, grace), then change plan, billing, restore and compare, and
 * at the end upgrade for a free plan or the billing sheet ([onManagePayment]) for a paid one.
 */
@Composable
internal fun SubscriptionContent(
    c: GkColors, plan: PlanType, sub: Entitlement, vm: GkViewModel, onChangePlan: () -> Unit, onCompare: () -> Unit,
    current: Double?, locale: Language, title: String, onManagePayment: () -> Unit,
) {
    val type = LocalGkTypography.current
    GkCard(containerColor = c.brandContainer, borderColor = c.brandBorder) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(planName(plan), Modifier.weight(1f), color = c.textPrimary, style = type.title)
            Text(
                stringResource(if (sub.isTrialing) R.string.manage_status_trial else if (plan == PlanType.FREE) R.string.manage_status_free else R.string.manage_status_active),
                color = c.brandText, style = type.labelBold,
            )
        }
        Spacer(Modifier.height(10.dp))
        if (plan != PlanType.FREE) {
            SummaryRow(stringResource(R.string.purchase_period), title)
            SummaryRow(stringResource(R.string.purchase_total), current?.let { LocaleFormats.formatMoney(it, 2, locale) } ?: stringResource(R.string.price_unavailable))
            SummaryRow(stringResource(R.string.manage_channel), stringResource(if (sub.channel == PaymentChannel.PLAY) R.string.channel_play else R.string.channel_web))
            sub.renewsAt?.let { SummaryRow(stringResource(R.string.manage_renews), LocaleFormats.formatDate(it, locale, true)) }
            sub.trialEndsAt?.let { SummaryRow(stringResource(R.string.manage_trial_ends), LocaleFormats.formatDate(it, locale, true)) }
            sub.graceUntil?.let { SummaryRow(stringResource(R.string.manage_grace), LocaleFormats.formatDate(it, locale, true)) }
        } else {
            Text(stringResource(R.string.manage_free_text, 7), color = c.textPrimary, style = type.body)
        }
    }
    Spacer(Modifier.height(12.dp))
    TextActionButton(stringResource(R.string.manage_change_plan), onChangePlan)
    TextActionButton(stringResource(R.string.manage_billing), { vm.openBillingPortal() })
    TextActionButton(stringResource(R.string.manage_restore), { vm.refresh() })
    TextActionButton(stringResource(R.string.paywall_cta), onCompare)
    Spacer(Modifier.height(20.dp))
    if (plan != PlanType.FREE) {
        OutlinedButton(onManagePayment, Modifier.fillMaxWidth()) { Text(stringResource(R.string.manage_cancel), color = c.textPrimary) }
    } else {
        PrimaryButton(stringResource(R.string.manage_upgrade), onChangePlan, Modifier.fillMaxWidth())
    }
}

/** The billing sheet: what the plan gives, then the billing portal and restore. */
@Composable
internal fun ColumnScope.ManageSheetContent(c: GkColors, sub: Entitlement, gk: GkViewModel, locale: Language, onDone: () -> Unit) {
    val type = LocalGkTypography.current
    val features = sub.features()
    Text(stringResource(R.string.manage_sheet_title), color = c.textPrimary, style = type.title)
    sub.renewsAt?.let { Text(stringResource(R.string.manage_renews_on, LocaleFormats.formatDate(it, locale, true)), color = c.textSecondary, style = type.caption) }
    Spacer(Modifier.height(12.dp))
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (features.taxExport) Text("$CHECK " + stringResource(R.string.row_twelve), color = c.textPrimary, style = type.body)
        if (features.mileageLog) Text("$CHECK " + stringResource(R.string.row_thirteen), color = c.textPrimary, style = type.body)
        if (features.autoMode) Text("$CHECK " + stringResource(R.string.row_two), color = c.textPrimary, style = type.body)
    }
    Spacer(Modifier.height(16.dp))
    PrimaryButton(stringResource(R.string.manage_billing), {
        gk.openBillingPortal()
        onDone()
    }, Modifier.fillMaxWidth())
    TextActionButton(stringResource(R.string.manage_restore)) {
        gk.refresh()
        onDone()
    }
}

/**
 * The upsell sheet's body, the paywall of app/paywall/PaywallScreen.kt: the period selector (annual
 * highlighted when [annual], with the months saved as its badge), PRO at [price] with [priceMo]
 * under it, SOLO, and the link to the comparison ([onCompare]).
 */
@Composable
internal fun ColumnScope.UpsellContent(
    c: GkColors, annual: Boolean, trialDays: Int, vm: GkViewModel, tier: app.data.plans.PlanCatalog,
    price: String, priceMo: String?, locale: Language, onCompare: () -> Unit,
) {
    PaywallScreen(c, annual, trialDays, vm, tier, price, priceMo.orEmpty(), locale, onCompare).Content(this)
}
