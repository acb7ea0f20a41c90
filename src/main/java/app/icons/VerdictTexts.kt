/*
 * Turns rule results into verdict rows and summary text. A row pairs a status icon and a tinted
 * chip with a localized rule description. The summary helpers reduce a whole evaluation to one
 * string. Colours, typography and the distance unit are read through .current, and every
 * description gets a prefix chosen by the language's layout direction.
 */
package app.icons

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.format.LocaleFormats
import app.format.Language
import app.messages.RuleMessages
import app.offers.CriterionStatus
import app.offers.DistanceUnit
import app.offers.Evaluation
import app.offers.RuleKind
import app.offers.RuleResult
import app.gk.state.CacheHolder
import app.ui.theme.ConsentTheme
import app.ui.theme.GkPalettes

@Composable
internal fun VerdictReasonRow(result: RuleResult, lang: Language, modifier: Modifier = Modifier) {
    val colours = GkPalettes.current
    // This status when, the chip resource below and reasonIcon must stay in step. UNKNOWN uses the
    // tertiary text colour rather than a status colour.
    val tint = when (result.status) {
        CriterionStatus.GOOD -> colours.good.color
        CriterionStatus.BAD -> colours.bad.color
        CriterionStatus.CONSIDER -> colours.consider.color
        CriterionStatus.UNKNOWN -> colours.textTertiary
    }
    val chip = stringResource(
        when (result.status) {
            CriterionStatus.GOOD -> R.string.states_good
            CriterionStatus.BAD -> R.string.states_bad
            CriterionStatus.CONSIDER -> R.string.states_consider
            CriterionStatus.UNKNOWN -> R.string.states_unknown
        },
    )

    val typography = ConsentTheme.current
    val distanceUnit = CacheHolder.cache.current
    val reasonText = reasonText(result, lang, distanceUnit)

    // heightIn comes before padding, so the 34dp minimum includes the 6dp vertical padding.
    // Merging descendants lets icon, reason and chip read as one accessibility node. The tag
    // carries the rule kind, so rows of different kinds can be told apart.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = VerdictRowHeight)
            .padding(vertical = 6.dp)
            .semantics(mergeDescendants = true) {}
            .testTag("verdict_reason_row_${result.kind.name}"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = reasonIcon(result),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the reason all the width left after the icon, spacers and chip, which
        // keeps the chip at the end of the row.
        Text(
            text = reasonText,
            modifier = Modifier.weight(1f),
            color = colours.textPrimary,
            style = typography.t,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(chip, color = tint, style = typography.y)
    }
}

/**
 * Picks RtlMark for right-to-left locales and Unmode otherwise, and passes it as the prefix of the
 * rule description.
 */
private fun reasonText(result: RuleResult, lang: Language, distanceUnit: DistanceUnit): String {
    val prefix = when {
        TextUtils.getLayoutDirectionFromLocale(LocaleFormats.toLocale(lang)) == TextUtils.LAYOUT_DIRECTION_RTL -> RtlMark
        else -> Unmode
    }
    return RuleMessages.describeRule(result, lang, distanceUnit, prefix)
}

internal fun reasonIcon(result: RuleResult): ImageVector = when (result.status) {
    CriterionStatus.GOOD -> Icon.Check
    // CONSIDER splits by rule kind: discretionary rules get Verified, and all others get Warning.
    CriterionStatus.CONSIDER -> if (result.kind.isDiscretionary) {
        Icon.Verified
    } else {
        Icon.Warning
    }
    CriterionStatus.BAD -> Icon.Close
    CriterionStatus.UNKNOWN -> Icon.Info
}

internal val VerdictRowHeight = 34.dp

@Composable
internal fun evaluationSummary(evaluation: Evaluation, lang: Language, distanceUnit: DistanceUnit): String? {
    // Only results with both an actual value and a limit are kept; the !! below rely on this
    // filter. They are sorted by ascending severity rank and the first two are used. For example,
    // ranks 3, 1, 2 yield the rank 1 and rank 2 results. Equal ranks keep their list order.
    return evaluation.results
        .filter { it.actual != null && it.limit != null }
        .sortedBy { it.severity.rank }
        .take(2)
        .let { ranked ->
            when (ranked.size) {
                0 -> null
                // A single result shows its actual value against its limit. With two results, only
                // their two actual values appear.
                1 -> {
                    val value = ranked[0]
                    stringResource(
                        R.string.verdict_summary_single,
                        formatValue(value.kind, value.actual!!, lang, distanceUnit),
                        formatValue(value.kind, value.limit!!, lang, distanceUnit),
                    )
                }
                else -> stringResource(
                    R.string.verdict_summary_pair,
                    formatValue(ranked[0].kind, ranked[0].actual!!, lang, distanceUnit),
                    formatValue(ranked[1].kind, ranked[1].actual!!, lang, distanceUnit),
                )
            }
        }
}

private fun formatValue(
    kind: RuleKind,
    value: Double,
    lang: Language,
    distanceUnit: DistanceUnit,
): String {
    // KM_COST is formatted as money per short unit, ZONE_PREFER as a rate in the current distance
    // unit, and every other kind as plain money with 2 decimals.
    val s = when (kind) {
        RuleKind.KM_COST -> LocaleFormats.formatMoneyPerShortUnit(value, lang)
        RuleKind.ZONE_PREFER -> LocaleFormats.formatRate(value, lang, distanceUnit)
        else -> LocaleFormats.formatMoney(value, 2, lang)
    }
    // In right-to-left languages the value is wrapped in U+2066 and U+2069, the Unicode
    // left-to-right isolate and its closing mark, so digits and currency keep their order inside
    // the surrounding text.
    return if (TextUtils.getLayoutDirectionFromLocale(LocaleFormats.toLocale(lang)) == TextUtils.LAYOUT_DIRECTION_RTL) {
        "\u2066$s\u2069"
    } else {
        s
    }
}

@Composable
internal fun summaryText(evaluation: Evaluation, lang: Language): String {
    val unit = CacheHolder.cache.current
    val firstSummary = evaluationSummary(evaluation, lang, unit)
    // A numeric summary, when any result has both values, is returned before any rule description.
    if (firstSummary != null) return firstSummary

    val reasonPrefix = when {
        TextUtils.getLayoutDirectionFromLocale(LocaleFormats.toLocale(lang)) == TextUtils.LAYOUT_DIRECTION_RTL -> RtlMark
        else -> Unmode
    }
    val reasons = evaluation.problems().map { rule ->
        RuleMessages.describeRule(rule, lang, unit, reasonPrefix)
    }

    // Zone preference result, described after the problems when present.
    val ac = evaluation.allResults.firstOrNull { it.kind == RuleKind.ZONE_PREFER }

    // Only the first entry is returned: the first problem description, else the zone preference
    // description, else the language bundle's verdict text.
    val texts: List<String> = if (reasons.isNotEmpty()) {
        buildList {
            addAll(reasons)
            ac?.let { add(RuleMessages.describeRule(it, lang, unit, reasonPrefix)) }
        }
    } else if (ac != null) {
        listOf(RuleMessages.describeRule(ac, lang, unit, reasonPrefix))
    } else {
        listOf(RuleMessages.bundleFor(lang).verdict)
    }
    return texts.first()
}
