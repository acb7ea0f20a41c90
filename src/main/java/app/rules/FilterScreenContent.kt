/*
 * Builds the filter screen for one offer category. A row of platform chips comes first, then
 * optional rules and limit panels for the chosen platform, then one criterion row per rule kind
 * the category allows. The composable only reads state. The current rules (filters), the last
 * saved rules (previousFilters) and the selected platform are passed in, and every edit goes back
 * through onSelect or the view model's setRuleEnabled with the same tag, category and platform.
 * Kind order comes from OfferCategories.kindsFor(category), and each kind is routed to a range,
 * ride-type, parcel-size or plain toggle row.
 */
package app.rules

import android.annotation.SuppressLint
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.CriterionSelection
import app.format.Language
import app.format.LocaleFormats
import app.gk.state.GkViewModel
import app.icons.AppIcons
import app.icons.limitTags
import app.icons.platformRules
import app.offers.Category
import app.offers.OfferCategories
import app.offers.Platform
import app.offers.RuleKind
import app.offers.RuleSet
import app.ui.NutrientFilters
import app.ui.components.GkCard
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography

/**
 * The lint suppression covers the literal integers passed to stringResource throughout the body.
 */
@SuppressLint("ResourceType")
@Composable
fun FilterScreenContent(
    viewModel: GkViewModel,
    config: Language,
    filters: RuleSet,
    previousFilters: RuleSet,
    platform: Platform?,
    category: Category,
    options: ArrayList<Platform>,
    theme: GkColors,
    onSelect: (Any?) -> Unit,
    stopLimit: Int,
    tag: String
) {
    // Used only as horizontal padding, in dp.
    val pad = 20
    Column(modifier = Modifier.padding(horizontal = pad.dp)) {
        Spacer(modifier = Modifier.height(14.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(2131887244),
                color = theme.textSecondary,
                style = LocalAppTypography.current.label
            )

            Spacer(modifier = Modifier.width(10.dp))
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The leading chip stands for "no platform". It is drawn inverse only while
                // platform is null, so exactly one chip is highlighted when platform is null or
                // one of options.
                PlatformChip(
                    name = stringResource(2131887243),
                    selected = platform == null,
                    testTag = "rules_platform_all",
                    onClick = remember { { onSelect(null) } },
                    trailing = null,
                )

                // Each option chip is highlighted when it equals platform. Its remembered click
                // lambda is keyed by p so that each chip keeps its own target.
                options.forEach { p ->
                    val rules = viewModel.getPlatformRules(p)
                    PlatformChip(
                        name = p.displayName,
                        selected = platform == p,
                        testTag = "rules_platform_${p.name.lowercase()}",
                        onClick = remember(p) { { onSelect(p) } },
                        trailing = if (rules.hasLimits) {
                            {
                                // The trailing icon is built only when the platform's rules report
                                // hasLimits; otherwise trailing stays null and the chip has no
                                // trailing content.
                                limitTags(rules)
                            }
                        } else {
                            null
                        }
                    )
                }
            }
        }
        // This panel appears only when a platform is selected and its rules have limits.
        // getPlatformRules is called once for the check and again for the content.
        platform?.let { p ->
            if (viewModel.getPlatformRules(p).hasLimits) {
                Spacer(modifier = Modifier.height(12.dp))
                platformRules(
                    p,
                    viewModel.getPlatformRules(p),
                )
            }
        }
        // Hint card shown when a platform is selected and the limit is positive.
        platform?.let { p ->
            if (stopLimit > 0) {
                Spacer(modifier = Modifier.height(12.dp))
                // The content lambda hands stopLimit and the selected platform to OnboardingLambda
                // inside the hint card.
                GkCard(
                    color = theme.brandContainer,
                    borderColor = null,
                    contentPadding = PaddingValues(12.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(AppIcons.Info, contentDescription = null, modifier = Modifier.width(20.dp), tint = theme.textTertiary)
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            stringResource(2131887249, p.displayName, stopLimit),
                            color = theme.textPrimary,
                            style = LocalAppTypography.current.body,
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        // When isEqual(filters, category) is false, EmptyRulesMessage is inserted before the
        // criterion rows, followed by a 10dp gap.
        if (!NutrientFilters.hasDataForCategory(filters, category)) {
            EmptyRulesMessage()
            Spacer(modifier = Modifier.height(10.dp))
        }
        // The unit is read once, and the same value feeds the distance formatter, the range
        // editors and the ordinal 1 label.
        val unit = viewModel.distanceUnit()
        // fmtKm formats through formatAmount and ignores the unit. fmtKmRaw formats through
        // formatDistance with the unit, so the two must not be swapped between kinds.
        val fmtKm: (Double) -> String = { LocaleFormats.formatMoneyCompact(it, config) }
        val fmtKmRaw: (Double) -> String = { LocaleFormats.formatQuantity(it * unit.kmPerUnit, config, unit) }

        // Range editors for the numeric criteria, kept only for kinds of the current category
        val kindEditors: Map<RuleKind, RangeEditor> = listOf(
            RuleKind.MIN_PRICE        to fmtKm,
            RuleKind.MIN_PER_KM       to fmtKm,
            RuleKind.MIN_PER_MIN      to fmtKm,
            RuleKind.MAX_PICKUP       to fmtKmRaw,
            RuleKind.MAX_TRIP_DISTANCE      to fmtKmRaw,
            RuleKind.MIN_RATING       to { v: Double -> LocaleFormats.formatRating(v, config) },
            RuleKind.MAX_DURATION     to { v: Double -> LocaleFormats.formatMinutes(v.toInt(), config) },
            RuleKind.MAX_STOPS        to { v: Double -> v.toInt().toString() },
            RuleKind.MIN_TIP          to fmtKm,
            RuleKind.MAX_WEIGHT       to { v: Double -> LocaleFormats.formatKilograms(v, config) },
        ).associate { (kind, formatter) -> kind to createRangeEditor(unit, kind, formatter) }
            .filter { kind -> OfferCategories.kindsFor(category).contains(kind.key) }

        // Every kind yields exactly one CriterionRow, in kindsFor order. Range kinds are checked
        // first, then RIDE_TYPE, then PARCEL_SIZE, and anything else gets a toggle with no
        // expanded content.
        OfferCategories.kindsFor(category).forEach { kind ->
            // Label resources are picked by the kind's position in RuleKind
            val name    = when (kind.ordinal) {
                0  -> stringResource(2131887234)
                // Ordinal 1 picks one of two labels, by whether the category is FOOD, and both are
                // filled with unit.name.
                1  -> if (category == Category.FOOD) {
                    stringResource(2131887232, unit.name)
                } else {
                    stringResource(2131887231, unit.name)
                }
                2  -> stringResource(2131887233)
                3  -> stringResource(2131887226)
                4  -> stringResource(2131887235)
                5  -> stringResource(2131887241)
                6  -> stringResource(2131887225)
                7  -> stringResource(2131887228)
                8  -> stringResource(2131887239)
                10 -> stringResource(2131887236)
                11 -> stringResource(2131887227)
                12 -> stringResource(2131887230)
                13 -> stringResource(2131887240)
                16 -> stringResource(2131887229)

                else                      -> ""
            }
            // selected drives the row's toggle state.
            val selected  = NutrientFilters.isKindSet(filters, kind)
            // The platform brand is passed as a hint only when the platform has a brand and this
            // kind's value differs between the current and saved rules. For example, a saved 5.0
            // against a current 6.0 shows the brand, while equal values give null.
            val hint      = if (platform != null && getCriterionValue(filters, kind) != getCriterionValue(previousFilters, kind)) platform.displayName else null

            // Value of the same criterion in the previously saved rules, labelled with the platform
            val selection = if (platform != null && NutrientFilters.isKindSet(previousFilters, kind)) {
                val platformName = platform.displayName
                val value: String? = when (kind.ordinal) {
                    // Ordinal 5 shows every saved minimum rating sorted ascending with one
                    // decimal. For example, [4.5, 4.0] becomes "4.0, 4.5".
                    5 -> previousFilters.allowedRideTypes?.sortedBy { it.ordinal }?.joinToString(", ") { it.name }
                    // Ordinal 11 lists the saved parcel sizes in enum order by name.
                    11 -> previousFilters.allowedParcelSizes?.sortedBy { it.ordinal }?.joinToString(", ") { it.name }
                    else -> {
                        val editor = kindEditors[kind]
                        if (editor != null) {
                            // The saved value is converted to Double, passed through the editor's
                            // mapper and then its formatter. The result is null when the kind has
                            // no editor for this category or no saved value.
                            NutrientFilters.getKindValue(previousFilters, kind)
                                ?.let { editor.formatter(editor.mapper(it.toDouble())) }
                        } else {
                            null
                        }
                    }
                }
                CriterionSelection(platformName, value)
            } else {
                CriterionSelection(null, null)
            }

            if (OfferCategories.numericKinds.contains(kind)) {
                // getValue throws if the kind has no entry in kindEditors. kindEditors keeps only
                // the kinds of the current category, so this relies on every range kind reached
                // here being among them.
                val editor = kindEditors.getValue(kind)
                CriterionRow(
                    kind       = kind,
                    label      = name,
                    enabled    = selected,
                    summary    = listOfNotNull(hint, selection.summary().ifEmpty { null }).joinToString(" · "),
                    language   = config,
                    onToggle   = { enabled ->
                        viewModel.setRuleEnabled(tag, category, platform, kind, enabled)
                    },
                    content    = {
                        RuleEditor(
                            filters  = filters,
                            rule     = kind,
                            editor   = editor,
                            viewModel = viewModel,
                            tag = tag,
                            category = category,
                            platform = platform
                        )
                    }
                )
            } else if (kind == RuleKind.RIDE_TYPE) {
                // The ride-type row expands into RideTypeEditor, which receives the same scope
                // arguments as the toggle.
                CriterionRow(
                    kind       = kind,
                    label      = name,
                    enabled    = selected,
                    summary    = listOfNotNull(hint, selection.summary().ifEmpty { null }).joinToString(" · "),
                    language   = config,
                    onToggle   = { enabled ->
                        viewModel.setRuleEnabled(tag, category, platform, kind, enabled)
                    },
                    content    = { RideTypeEditor(filters, config, viewModel, tag, category, platform) }
                )
            } else if (kind == RuleKind.PARCEL_SIZE) {
                // The parcel-size row expands into ParcelSizeEditor with the same scope arguments.
                CriterionRow(
                    kind       = kind,
                    label      = name,
                    enabled    = selected,
                    summary    = listOfNotNull(hint, selection.summary().ifEmpty { null }).joinToString(" · "),
                    language   = config,
                    onToggle   = { enabled ->
                        viewModel.setRuleEnabled(tag, category, platform, kind, enabled)
                    },
                    content    = { ParcelSizeEditor(filters, config, viewModel, tag, category, platform) }
                )
            } else {
                CriterionRow(
                    kind      = kind,
                    label     = name,
                    enabled   = selected,
                    summary   = listOfNotNull(hint, selection.summary().ifEmpty { null }).joinToString(" · "),
                    language  = config,
                    onToggle  = { enabled ->
                        viewModel.setRuleEnabled(tag, category, platform, kind, enabled)
                    },
                    content   = {}
                )
            }
        }
        // Only the FOOD category adds a trailing header whose content is ProfileSheetContent for
        // the same filters and scope.
        if (category == Category.FOOD) {
            RuleSection(
                title = stringResource(2131887223),
                content = { MerchantEditor(filters, viewModel, tag, category, platform) }
            )
        }
    }
}
