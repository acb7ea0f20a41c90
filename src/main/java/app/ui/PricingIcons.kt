/*
 * Provides a cached check-circle icon and composable helpers that turn plan prices into display
 * text. A price is formatted in a short or a plain form, replaced by a fallback string resource
 * when it is absent, and then optionally combined with the label of the catalog's first
 * highlighted price. A monthly price is derived from the catalog's amount in cents. Each helper
 * wraps its work in its own replace group, because the string resources it reads are composable
 * calls made only on some branches.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.data.plans.PlanCatalog
import app.format.Language
import app.format.LocaleFormats
import app.offers.BillingPeriod
import app.offers.PlanType

var cachedCheckIcon: ImageVector? = null

/**
 * Built on first read and cached in cachedCheckIcon. The paths are an outer circle of radius 10
 * and an inner circle of radius 8 around (12,12), wound in opposite directions so they leave a
 * ring, plus a checkmark.
 */
val CheckCircle: ImageVector
    get() {
        cachedCheckIcon?.let {
            return it
        }
        val builder = ImageVector.Builder("Outlined.CheckCircle", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
        val fillType = DefaultFillType
        val fill: SolidColor = SolidColor(Color.Black)
        val path = PathSteps.newPathAt(12.0f, 2.0f)
        path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
        path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
        path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
        path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
        path.close()
        path.moveTo(12.0f, 20.0f)
        path.curveToRelative(-4.41f, 0.0f, -8.0f, -3.59f, -8.0f, -8.0f)
        path.reflectiveCurveToRelative(3.59f, -8.0f, 8.0f, -8.0f)
        path.reflectiveCurveToRelative(8.0f, 3.59f, 8.0f, 8.0f)
        path.reflectiveCurveToRelative(-3.59f, 8.0f, -8.0f, 8.0f)
        path.close()
        path.moveTo(16.59f, 7.58f)
        path.lineTo(10.0f, 14.17f)
        path.lineToRelative(-2.59f, -2.58f)
        path.lineTo(6.0f, 13.0f)
        PathSteps.relativeLines(path, 4.0f, 4.0f, 8.0f, -8.0f)
        builder.addPath(path.nodes, fill = fill)
        val it = builder.build()
        cachedCheckIcon = it
        return it
    }

@Composable
fun formatPriceWithDefault(price: Double?, lang: Language, plans: PlanCatalog, composer: Composer): String {
    composer.startReplaceGroup(2049463112)
    // Differs from formatPriceWithFallback only in using formatPriceShort rather than
    // formatPriceLong.
    val s = withPlanLabel(formatPriceShort(price, lang, composer), price, plans, composer)
    composer.endReplaceGroup()
    return s
}

@Composable
fun formatPriceWithFallback(price: Double?, lang: Language, plans: PlanCatalog, composer: Composer): String {
    composer.startReplaceGroup(-173766262)
    val s = withPlanLabel(formatPriceLong(price, lang, composer), price, plans, composer)
    composer.endReplaceGroup()
    return s
}

@Composable
fun formatPriceShort(price: Double?, lang: Language, composer: Composer): String {
    composer.startReplaceGroup(-1050681565)
    // A null price skips formatting and gives the fallback string resource instead of an amount.
    val amountFormat: String? = if (price != null) LocaleFormats.formatDecimal(price, 2, lang) else null
    val s = amountFormat ?: stringResource(2131886897, composer)
    composer.endReplaceGroup()
    return s
}

@Composable
fun formatPriceLong(price: Double?, lang: Language, composer: Composer): String {
    composer.startReplaceGroup(1104655319)
    val amountFormat: String? = if (price != null) LocaleFormats.formatPlain(price, lang) else null
    val s = amountFormat ?: stringResource(2131886897, composer)
    composer.endReplaceGroup()
    return s
}

@Composable
fun formatMonthlyPrice(plans: PlanCatalog, type: PlanType, lang: Language, composer: Composer): String? {
    val period = BillingPeriod.MONTHLY
    composer.startReplaceGroup(-906502392)
    val monthlyPlan = plans.findPrice(type, period)
    // Cents become units by dividing by 100.0, so 499 becomes 4.99. A missing plan, or an amount
    // of zero or less, gives null rather than a priced string.
    val monthlyPriceHolder = if (monthlyPlan != null) monthlyPlan.amountCents / 100.0 else null
    val monthlyPrice = if (monthlyPriceHolder != null && monthlyPriceHolder > 0.0) monthlyPriceHolder else null
    val s = if (monthlyPrice != null) stringResource(2131886898, arrayOf(LocaleFormats.formatDecimal(monthlyPrice, 2, lang)), composer) else null
    composer.endReplaceGroup()
    return s
}

@Composable
fun withPlanLabel(text: String, price: Double?, plans: PlanCatalog, composer: Composer): String {
    composer.startReplaceGroup(1305802700)
    // Only the first highlighted entry in prices counts. Later highlighted entries are ignored.
    val label = plans.prices.firstOrNull {
        it.isHighlighted
    }?.label
    // The label is added only when both a price and a label exist, so the fallback text for a
    // missing price never gets a label.
    val s = if (price != null && label != null) stringResource(2131886899, arrayOf(text, label), composer) else text
    composer.endReplaceGroup()
    return s
}
