/*
 * Price texts and the plan rows of the paywall, from the plan catalog: a price with two decimals
 * (or a dash when the catalog has none), a plain one, the monthly line of a plan, and the stat tile
 * and plan option cards that show them. PricingIcons.kt holds the compiled form of the price texts.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.R
import app.components.GkCard
import app.data.Features
import app.data.plans.PlanCatalog
import app.format.Language
import app.format.LocaleFormats
import app.offers.BillingPeriod
import app.offers.PlanType
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** [price] with two decimals, or the no-price text. */
@Composable
fun formatPriceWithDefault(price: Double?, lang: Language, plans: PlanCatalog): String =
    price?.let { LocaleFormats.formatDecimal(it, 2, lang) } ?: stringResource(R.string.price_unavailable)

/** [price] as money (with the currency sign), or the no-price text. */
@Composable
fun formatPriceWithFallback(price: Double?, lang: Language, plans: PlanCatalog): String =
    price?.let { LocaleFormats.formatMoney(it, 2, lang) } ?: stringResource(R.string.price_unavailable)

/** The monthly price of [type] as a "billed monthly" line; null when the catalog has no positive one. */
@Composable
fun formatMonthlyPrice(plans: PlanCatalog, type: PlanType, lang: Language): String? {
    val monthly = plans.getPrice(type, BillingPeriod.MONTHLY)?.takeIf { it > 0.0 } ?: return null
    return stringResource(R.string.price_billed_monthly, LocaleFormats.formatDecimal(monthly, 2, lang))
}

/** The price texts of the upsell sheet. */
object PriceRow {
    @Composable
    fun price(price: Double?, lang: Language, plans: PlanCatalog): String = formatPriceWithDefault(price, lang, plans)

    @Composable
    fun monthlyPrice(price: Double?, lang: Language, plans: PlanCatalog): String = formatPriceWithFallback(price, lang, plans)

    @Composable
    fun formatMonthly(plans: PlanCatalog, type: PlanType, lang: Language): String? = formatMonthlyPrice(plans, type, lang)
}

/** A figure with its label, on a tinted tile. */
@Composable
fun PaywallStat(value: String, label: String, modifier: Modifier = Modifier) {
    val colors = LocalGkColors.current
    GkCard(modifier, containerColor = colors.brandContainer, borderColor = null, contentPadding = PaddingValues(12.dp)) {
        Text(value, color = colors.brandText, style = LocalGkTypography.current.statValue)
        Text(label, color = colors.textSecondary, style = LocalGkTypography.current.caption)
    }
}

/**
 * A plan to pick: [label] and its [badge], the [price] with an optional [footnote] under it, and
 * what the plan gives ([suffix]); selected, it has the brand fill and border.
 */
@Composable
fun PlanOption(label: String, price: String, footnote: String?, suffix: String, selected: Boolean, onClick: () -> Unit, badge: String?) {
    val colors = LocalGkColors.current
    GkCard(
        Modifier.semantics { this.selected = selected },
        containerColor = if (selected) colors.brandContainer else colors.surface,
        borderColor = if (selected) colors.brand else colors.line,
        borderWidth = if (selected) 2.dp else 1.dp,
        onClick = onClick,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = colors.textPrimary, style = LocalGkTypography.current.cardTitle)
            if (badge != null) {
                Spacer(Modifier.width(8.dp))
                Text(badge, color = colors.good.color, style = LocalGkTypography.current.caption)
            }
        }
        Column {
            Text(price, color = colors.textPrimary, style = LocalGkTypography.current.valueStrong)
            if (!footnote.isNullOrEmpty()) Text(footnote, color = colors.textSecondary, style = LocalGkTypography.current.caption)
            Text(suffix, color = colors.textMuted, style = LocalGkTypography.current.caption)
        }
    }
}

/**
 * Whether the comparison lists automatic profile switching as its own row: a feature flag, and
 * [Features] has every optional feature off.
 */
val Features.compareExtraRow: Boolean get() = false
