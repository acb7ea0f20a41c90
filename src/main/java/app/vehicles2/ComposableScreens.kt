/*
 * Draws one of several small composable blocks. The integer passed at construction picks the
 * block, and up to three captured arguments supply its data; each block casts them to the types it
 * expects. An instance is invoked as a three-argument function taking a scope, the Composer and
 * change flags. invoke switches on screenId, drawing the simpler blocks inline and handing the
 * larger ones to private render methods that read the same three fields. Click and value handlers
 * are built inside remember, keyed on the arguments they capture, so they are only rebuilt when
 * those inputs change. The secondary constructors reorder their parameters into the three slots,
 * so a block only works when it is built through a constructor that fills each slot with the type
 * it casts to.
 */
package app.vehicles2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.actions.ScreenActions
import app.consent.ui2.ConsentBullet
import app.consent.ui2.ConsentSummary
import app.consent.ui2.FlagsViewModel
import app.data.remote.ChatAction
import app.data.LinkActions
import app.data.SupportStatus
import app.flows.BackActions
import app.format.Formats
import app.format.LocaleFormat
import app.gk.state.GkViewModel
import app.gk.state.LocalDistanceUnit
import app.mileage.DrivingTime
import app.mileage.EarningsSummary
import app.mileage.WeeklyMileage
import app.mileage3.ChatActionCallbacks
import app.mileage3.FlagsScreenState
import app.mileage3.MileageDetailsState
import app.mileage3.ToggleActions
import app.navigation.NavigationActions
import app.offers.BillingPeriod
import app.offers.ConsentRequest
import app.offers.DistanceUnit
import app.offers.Evaluation
import app.offers.PlanType
import app.offers.RuleResult
import app.offers.ShiftSetting
import app.offers.SliderSpec
import app.referral.ReferralStats
import app.routing.Router
import app.schedule.ui.CountryChangeSheetHost
import app.schedule.ui.CountryPickerContent
import app.schedule.ui.DrivingLegendRow
import app.schedule.ui.DrivingTimeChart
import app.schedule.ui.FlagsScreen
import app.schedule.ui.MileageDayBar
import app.schedule.ui.SettingSlider
import app.schedule.ui.SummaryStat
import app.settings.ValueCallbacks
import app.sliders.SliderLabelFormatter
import app.sliders.UnitSliderActions
import app.sliders.UnitValueFormatter
import app.support2.AvatarStyle
import app.support2.ChatActionChip
import app.support2.ChatActionHandler
import app.support2.OnlineDot
import app.support2.SupportAvatar
import app.support2.SupportHomeActions
import app.support2.supportButtonTextStyle
import app.ui.components.AppCard
import app.ui.components.AppDivider
import app.ui.components.AppIcons
import app.ui.components.AppSlider
import app.ui.components.NoticeIcons
import app.ui.components.PrimaryButton
import app.ui.components.RuleResultRow
import app.ui.components.SecondaryButton
import app.ui.components.SectionTitle
import app.ui.components.SegmentedSelector
import app.ui.components.TopBarButton
import app.ui.components.ruleResultText
import app.ui.theme.Dimens
import app.ui.theme.GkColors
import app.ui.theme.LocalAppColors
import app.ui.theme.LocalAppTypography
import app.widgets.StatCell
import app.widgets.formatPlanPrice
import app.widgets.formatTrialOffer
import java.util.Locale
import kotlin.math.roundToInt

/** Composable content blocks; [screenId] selects which block is drawn with the captured arguments. */
class ComposableScreens(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val screenId: Int
) : Function3<Any, Composer, Int, Unit> {

    /**
     * Puts the title in firstArg, the colors in secondArg and the click handler in thirdArg, and
     * fixes screenId at 4. Block 4 casts the slots in exactly this arrangement.
     */
    constructor(title: String, onClick: () -> Unit, colors: GkColors) : this(title, colors, onClick, 4)

    /**
     * Moves the free value to firstArg, the view model to secondArg and the callback to thirdArg.
     * Blocks 0, 11, 13 and 15 read a GkViewModel from secondArg and a () -> Unit from thirdArg,
     * matching this layout.
     */
    constructor(viewModel: GkViewModel, callback: () -> Unit, value: Any?, screenId: Int) :
        this(value, viewModel, callback, screenId)

    /**
     * Uses the same slot layout as the previous constructor, but the third value is untyped. This
     * suits blocks whose thirdArg is not a callback, such as the LocaleFormat read by block 3 or
     * the DistanceUnit read by block 14.
     */
    constructor(viewModel: GkViewModel, first: Any?, third: Any?, screenId: Int) :
        this(first, viewModel, third, screenId)

    /**
     * Only block 12 uses scope, treating it as the Modifier for the flags screen. The composer and
     * changed flags are not consulted by any block. Any screenId outside 0..20 falls through to
     * the support-home card in the else branch.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (screenId) {
            0 -> {
                val draft = firstArg as PlatformDraft
                val selected = draft.selected
                // With no pending change the button shows a fixed label. Otherwise it shows a
                // summary built from two plural counts.
                val label = if (draft.hasChanges()) {
                    val original = draft.original
                    // Both counts are set differences. If the original is {A, B} and the selection
                    // is {B, C, D}, two platforms are added ({C, D}) and one is removed ({A}), and
                    // each count is used both to choose the plural form and as its format
                    // argument.
                    val addedCount = (selected - original).size
                    val removedCount = (original - selected).size
                    stringResource(
                        2131886875,
                        pluralStringResource(2131755015, addedCount, addedCount),
                        pluralStringResource(2131755016, removedCount, removedCount)
                    )
                } else {
                    stringResource(2131886874)
                }
                // Saving needs a pending change and at least one selection. Deselecting every
                // platform counts as a change, but it still leaves the button disabled.
                val enabled = draft.hasChanges() && selected.isNotEmpty()
                val viewModel = secondArg as GkViewModel
                val onSaved = thirdArg as () -> Unit
                // The handler is keyed on the view model, the draft and the completion callback,
                // so a new draft object produces a handler built around that draft rather than
                // reusing one made for an earlier draft.
                val onClick = remember(viewModel, draft, onSaved) { ScreenActions(viewModel, draft, onSaved, 2) }
                PrimaryButton(label, onClick, Modifier.testTag("edit_platforms_save"), enabled)
            }
            1 -> {
                val target = secondArg as String
                val context = thirdArg as Context
                val label = firstArg as String
                // All three captured values are remember keys, so changing the target string, the
                // Context or the label rebuilds the click handler.
                val onClick = remember(target, context, label) { ScreenActions(target, context, label, 3) }
                // The button text is the same firstArg string that was used as the handler's label
                // key above.
                PrimaryButton(firstArg as String, onClick, icon = AppIcons.ExternalLink)
            }
            2 -> {
                // In this block firstArg holds the colors, secondArg the string handed to the card
                // content and thirdArg the optional referral stats.
                val colors = firstArg as GkColors
                val typography = LocalAppTypography.current
                Text(stringResource(2131887137), color = colors.textPrimary, style = typography.screenTitle)
                Spacer(Modifier.height(8.dp))
                Text(stringResource(2131887135), color = colors.textSecondary, style = typography.bodyLarge)
                Spacer(Modifier.height(18.dp))
                // The card's content is another ComposableScreens-style block built from id 0, the
                // colors and the secondArg string.
                AppCard(
                    cornerRadius = Dimens.cardCorner,
                    containerColor = colors.surface,
                    borderColor = colors.secondary,
                    contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp),
                    content = ReferralCards(0, colors, secondArg as String)
                )
                Spacer(Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A null stats object shows 0 in all three cells instead of hiding the row.
                    val stats = thirdArg as ReferralStats?
                    StatCell((stats?.sent ?: 0).toString(), stringResource(2131887138), Modifier.weight(1f))
                    StatCell((stats?.accepted ?: 0).toString(), stringResource(2131887142), Modifier.weight(1f))
                    // The reward is not shown as a bare number; it is the format argument of a
                    // string resource, so the resource controls how it appears.
                    StatCell(
                        stringResource(2131887139, stats?.reward ?: 0),
                        stringResource(2131887136),
                        Modifier.weight(1f)
                    )
                }
                Spacer(Modifier.height(18.dp))
            }
            3 -> {
                // Here the colors come from firstArg, the view model from secondArg and the locale
                // format from thirdArg, as laid out by the untyped-third constructor.
                val colors = firstArg as GkColors
                val typography = LocalAppTypography.current
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(AppIcons.Star, null, Modifier.size(22.dp), tint = colors.positive.content)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(2131886653), color = colors.textPrimary, style = typography.body)
                        val viewModel = secondArg as GkViewModel
                        val format = thirdArg as LocaleFormat
                        // The annual PRO price and the trial offer both come from the same
                        // priceCatalog() call chain and are formatted with the captured
                        // LocaleFormat, so the two parts of the caption share one locale.
                        val annualPrice = viewModel.priceCatalog().price(PlanType.PRO, BillingPeriod.ANNUAL)
                        Text(
                            stringResource(
                                2131886654,
                                formatPlanPrice(annualPrice, format, viewModel.priceCatalog()),
                                formatTrialOffer(viewModel.priceCatalog().trialOffer(), format)
                            ),
                            color = colors.textMuted,
                            style = typography.caption
                        )
                    }
                    Icon(AppIcons.ChevronRight, null, tint = colors.textMuted)
                }
            }
            4 -> {
                // Title and click handler come from firstArg and thirdArg, the slots filled by the
                // three-argument constructor that fixes screenId at 4.
                PrimaryButton(firstArg as String, thirdArg as () -> Unit)
                Spacer(Modifier.height(8.dp))
                val colors = secondArg as GkColors
                Text(
                    stringResource(2131886775),
                    Modifier.fillMaxWidth(),
                    color = colors.textMuted,
                    style = LocalAppTypography.current.caption
                )
                Spacer(Modifier.height(8.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    // The three link labels are drawn in list order on one centred row.
                    listOf(
                        stringResource(2131886774),
                        stringResource(2131886767),
                        stringResource(2131886771)
                    ).forEachIndexed { index, link ->
                        if (index > 0) {
                            Text(" \u00b7 ", color = colors.textMuted, style = LocalAppTypography.current.captionSmall)
                        }
                        // The handler is remembered without keys, once per loop position, so each
                        // link keeps the same LinkActions(26) instance across recompositions.
                        val onLinkClick = remember { LinkActions(26) }
                        Text(
                            link,
                            Modifier.clickable(onClick = onLinkClick),
                            color = colors.accent,
                            style = LocalAppTypography.current.captionSmall
                        )
                    }
                }
            }
            5 -> {
                val colors = firstArg as GkColors
                val typography = LocalAppTypography.current
                Text(stringResource(2131887574), color = colors.textMuted, style = typography.overline)
                Spacer(Modifier.height(8.dp))
                // In this block secondArg is the earnings summary and thirdArg the locale format,
                // while firstArg holds the colors.
                val summary = secondArg as EarningsSummary
                val format = thirdArg as LocaleFormat
                Row(verticalAlignment = Alignment.Bottom) {
                    // The amount is drawn in the hero style with the period and distance stacked
                    // beside it; the bottom alignment of the row and the 4.dp bottom padding keep
                    // the smaller lines near the baseline of the large figure.
                    Text(Formats.formatNumber(summary.amount, 2, format), color = colors.textPrimary, style = typography.hero)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.padding(bottom = 4.dp)) {
                        Text(Formats.formatDate(summary.period, format), color = colors.accent, style = typography.emphasis)
                        Text(
                            stringResource(
                                2131886196,
                                Formats.formatDistanceValue(summary.distance, format, LocalDistanceUnit.current),
                                LocalDistanceUnit.current.label
                            ),
                            color = colors.textMuted,
                            style = typography.caption
                        )
                    }
                }
                Spacer(Modifier.height(14.dp))
                // Trips, accepted and rejected counts share the row equally through weight(1f).
                // Accepted uses the positive content colour and rejected the negative one.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SummaryStat(summary.trips.toString(), stringResource(2131887564), colors.textPrimary, Modifier.weight(1f))
                    SummaryStat(summary.accepted.toString(), stringResource(2131887562), colors.positive.content, Modifier.weight(1f))
                    SummaryStat(summary.rejected.toString(), stringResource(2131887563), colors.negative.content, Modifier.weight(1f))
                }
            }
            6 -> {
                // Unlike most blocks, this one takes its colors from thirdArg; firstArg is the
                // ShiftSetting and secondArg the view model.
                val colors = thirdArg as GkColors
                val typography = LocalAppTypography.current
                val setting = firstArg as ShiftSetting
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(2131886389), Modifier.weight(1f), color = colors.textPrimary, style = typography.body)
                    Text(stringResource(2131887287, setting.value), color = colors.textPrimary, style = typography.valueLarge)
                }
                val viewModel = secondArg as GkViewModel
                // Keyed on both the view model and the setting object, so a new ShiftSetting
                // instance gets a handler that writes to it rather than to a stale copy.
                val onValueChange = remember(viewModel, setting) { ValueCallbacks(20, viewModel, setting) }
                // The slider range 1f..6f matches the two end labels drawn below it. The current
                // value is formatted with the same string resource as those labels.
                AppSlider(setting.value, onValueChange, 1f..6f, 1f, defaultValue = 3f)
                Row(Modifier.fillMaxWidth()) {
                    // The end labels pass the literals 1 and 6 to the same format string, so they
                    // must be kept in step with the slider range above.
                    Text(stringResource(2131887287, 1), Modifier.weight(1f), color = colors.textMuted, style = typography.caption)
                    Text(stringResource(2131887287, 6), color = colors.textMuted, style = typography.caption)
                }
            }
            7 -> renderItemList()
            8 -> renderDetailsCard()
            9 -> renderWeeklyBars()
            10 -> renderToggleButton()
            11 -> renderTopBar()
            // Only this branch uses the scope parameter, and it requires the caller to pass a
            // Modifier there.
            12 -> renderViewModelContent(scope as Modifier)
            13 -> renderOnboardingHeader()
            14 -> renderUnitSelector()
            15 -> renderToggleSection()
            16 -> renderTitledCard()
            17 -> renderBreakdownItems()
            18 -> renderAboutSection()
            19 -> renderActionRow()
            20 -> renderBadgeRow()
            else -> {
                // This fallback is the support-home card. firstArg holds the colors, secondArg a
                // SupportStatus and thirdArg the SupportHomeActions.
                val colors = firstArg as GkColors
                val typography = LocalAppTypography.current
                Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        SupportAvatar(44.dp, AvatarStyle.STRONG, icon = AppIcons.Headset)
                        Spacer(Modifier.width(12.dp))
                        Text(stringResource(2131887439), color = colors.textPrimary, style = typography.cardTitle)
                    }
                    Text(stringResource(2131887438), color = colors.info, style = typography.bodySmall)
                    val status = secondArg as SupportStatus
                    val eta = status.etaMinutes
                    // The wait-time row appears only when etaMinutes is non-null. The online dot
                    // sits inside that row, so when there is no ETA no dot is shown even if agents
                    // are online.
                    if (eta != null) {
                        Row(Modifier.testTag("support_home_eta"), verticalAlignment = Alignment.CenterVertically) {
                            Icon(AppIcons.Clock, null, Modifier.size(18.dp), tint = colors.info)
                            Spacer(Modifier.width(8.dp))
                            Text(
                                stringResource(2131887406, eta),
                                Modifier.weight(1f, fill = false),
                                color = colors.info,
                                style = typography.captionSmall
                            )
                            if (status.agentsOnline) {
                                Spacer(Modifier.width(8.dp))
                                OnlineDot(null)
                            }
                        }
                    }
                    val actions = thirdArg as SupportHomeActions
                    // The create action is passed straight from the actions object, not wrapped in
                    // remember, so whatever function reference it holds is used as is.
                    PrimaryButton(
                        stringResource(2131887425),
                        actions.onCreateTicket,
                        Modifier.testTag("support_home_create_ticket"),
                        containerColor = colors.buttonContainer,
                        contentColor = colors.buttonContent,
                        height = 56.dp,
                        textStyle = supportButtonTextStyle()
                    )
                }
            }
        }
    }

    /**
     * Draws a titled list of rule results from firstArg, formatting each with the LocaleFormat in
     * secondArg and separating rows with the divider colour from the GkColors in thirdArg.
     */
    @Composable
    private fun renderItemList() {
        SectionTitle(stringResource(2131886427), Modifier.padding(top = 10.dp, bottom = 4.dp))
        val results = firstArg as ArrayList<RuleResult>
        results.forEachIndexed { index, result ->
            RuleResultRow(result, secondArg as LocaleFormat, null)
            // Dividers go only between rows, so n results produce n - 1 dividers. An empty list
            // draws just the section title.
            if (index < results.lastIndex) {
                AppDivider(color = (thirdArg as GkColors).divider)
            }
        }
    }

    /**
     * Shows total driving time and its split into trip, approach and personal time, as a header
     * figure, a proportional chart and three legend rows that share the same colours.
     */
    @Composable
    private fun renderDetailsCard() {
        val time = firstArg as DrivingTime
        val colors = secondArg as GkColors
        val format = thirdArg as LocaleFormat
        Row(verticalAlignment = Alignment.CenterVertically) {
            SectionTitle(stringResource(2131886548), Modifier.weight(1f))
            // The total is summed as Durations and truncated to whole minutes only once. The
            // legend rows truncate each part separately, so with trip 1m40s, approach 1m40s and
            // personal 0, the header reads 3 minutes while the legend reads 1 and 1.
            val total = time.trip.plus(time.approach).plus(time.personal)
            Text(
                Formats.formatDuration(total.toMinutes().toInt(), format),
                Modifier.testTag("mileage_details_time"),
                color = colors.textPrimary,
                style = LocalAppTypography.current.emphasis
            )
        }
        Spacer(Modifier.height(10.dp))
        // Chart segments are raw milliseconds as doubles, in the same order and colours as the
        // legend, so the chart gets the exact proportions before any minute truncation.
        val segments = listOf(
            time.trip to colors.primary,
            time.approach to colors.secondary,
            time.personal to colors.tertiary
        ).map { (duration, color) -> duration.toMillis().toDouble() to color }
        DrivingTimeChart(segments)
        Spacer(Modifier.height(6.dp))
        DrivingLegendRow(
            colors.primary,
            stringResource(2131886714),
            Formats.formatDuration(time.trip.toMinutes().toInt(), format),
            colors.textPrimary
        )
        DrivingLegendRow(
            colors.secondary,
            stringResource(2131886661),
            Formats.formatDuration(time.approach.toMinutes().toInt(), format),
            colors.textPrimary
        )
        // Personal time uses the muted text colour for its value, unlike the trip and approach
        // rows.
        DrivingLegendRow(
            colors.tertiary,
            stringResource(2131886683),
            Formats.formatDuration(time.personal.toMinutes().toInt(), format),
            colors.textMuted
        )
    }

    /**
     * Draws one bar per day of the WeeklyMileage in firstArg under a header with a hint caption,
     * scaling every bar against the week's largest distance.
     */
    @Composable
    private fun renderWeeklyBars() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SectionTitle(stringResource(2131886538), Modifier.weight(1f))
            Text(
                stringResource(2131886539),
                color = (secondArg as GkColors).textHint,
                style = LocalAppTypography.current.caption
            )
        }
        val days = (firstArg as WeeklyMileage).days
        for (day in days) {
            // The spacer comes before each bar, including the first, so the gap also separates the
            // header from the first day.
            Spacer(Modifier.height(10.dp))
            // The maximum is taken over the whole week for every day, giving all bars one shared
            // scale. With days of 40, 80 and 20, each bar is drawn against 80.
            val maxDistance = days.maxOfOrNull { it.distance() }
            MileageDayBar(day, maxDistance ?: 0.0, thirdArg as LocaleFormat)
        }
    }

    /**
     * Lists each vehicle from the mileage details with its name, share of distance and distance.
     * It reads the state from firstArg, colours from secondArg and format from thirdArg.
     */
    @Composable
    private fun renderToggleButton() {
        SectionTitle(stringResource(2131886540), Modifier.padding(top = 12.dp, bottom = 4.dp))
        val weekLabel = stringResource(2131886553)
        val state = firstArg as MileageDetailsState
        val colors = secondArg as GkColors
        val format = thirdArg as LocaleFormat
        state.details.vehicles.forEachIndexed { index, vehicle ->
            AppDivider(color = colors.divider)
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 54.dp)
                    .padding(vertical = 8.dp)
                    .testTag("mileage_details_vehicle_" + vehicle.id),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(AppIcons.Car, null, Modifier.size(22.dp), tint = colors.accent)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // Names are matched by id in a separate list. A vehicle with no matching entry
                    // shows an empty name rather than failing.
                    val name = state.vehicleNames.firstOrNull { it.id == vehicle.id }?.name ?: ""
                    Text(
                        name,
                        color = colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalAppTypography.current.body
                    )
                    // The share is a fraction scaled to a whole percent, and roundToInt rounds
                    // halves upward. For example, 0.375 becomes 37.5 and then 38.
                    var share = Formats.formatPercent((vehicle.share * 100).roundToInt(), format)
                    // Only the first row carries the week label, joined to its percentage with a
                    // middle dot.
                    if (index == 0) {
                        share = "$weekLabel \u00b7 $share"
                    }
                    Text(share, color = colors.textMuted, style = LocalAppTypography.current.caption)
                }
                Text(
                    Formats.formatDistance(vehicle.distance, format, LocalDistanceUnit.current),
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.body
                )
            }
        }
    }

    @Composable
    private fun renderTopBar() {
        val viewModel = secondArg as GkViewModel
        // The trailing info icon is dropped entirely when the settings flag hideInfoAction is set.
        val trailingIcon = if (viewModel.screenState().settings().hideInfoAction) null else AppIcons.Info
        val onClose = thirdArg as () -> Unit
        val onAction = firstArg as () -> Unit
        // One handler is built from the view model and both callbacks: the close callback in
        // thirdArg and the action callback in firstArg. It is rebuilt when any of them changes.
        val onClick = remember(viewModel, onClose, onAction) { ScreenActions(viewModel, onClose, onAction, 11) }
        TopBarButton(
            stringResource(2131887320),
            leadingIcon = AppIcons.Close,
            trailingIcon = trailingIcon,
            iconSize = 40.dp,
            onClick = onClick
        )
    }

    @Composable
    private fun renderViewModelContent(modifier: Modifier) {
        val router = thirdArg as Router
        // Both navigation handlers are keyed only on the router, so they survive recomposition
        // while the same Router instance is passed.
        val onNavigate = remember(router) { NavigationActions(router, 5) }
        val onBack = remember(router) { BackActions(router, 28) }
        // hiltViewModel obtains the FlagsViewModel from the nearest ViewModelStoreOwner, so the
        // flags survive recomposition and are shared with other callers in that owner.
        val flagsViewModel: FlagsViewModel = hiltViewModel()
        val flags by flagsViewModel.flags.collectAsState()
        // The collected flags are turned into a set only when the flags value changes, and the set
        // is handed to the flags screen along with the scope Modifier.
        val flagSet = remember(flags) { flags.toSet() }
        FlagsScreen(secondArg as GkViewModel, firstArg as FlagsScreenState, modifier, onNavigate, onBack, flagSet)
    }

    @Composable
    private fun renderOnboardingHeader() {
        val viewModel = secondArg as GkViewModel
        // The country comes straight from the view model on each recomposition; only the click
        // handler is remembered, keyed on the MutableState in firstArg.
        val country = viewModel.selectedCountry()
        val sheetState = firstArg as MutableState<*>
        val onClick = remember(sheetState) { ToggleActions(sheetState, 9) }
        CountryChangeSheetHost(country, onClick)
        Spacer(Modifier.height(18.dp))
        // The picker receives the same view model plus the callback from thirdArg.
        CountryPickerContent(viewModel, thirdArg as () -> Unit, false)
    }

    @Composable
    private fun renderUnitSelector() {
        // Here firstArg is the LocaleFormat, secondArg the view model and thirdArg the currently
        // selected DistanceUnit.
        val viewModel = secondArg as GkViewModel
        val selectedUnit = thirdArg as DistanceUnit
        val format = firstArg as LocaleFormat
        val units = DistanceUnit.entries
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(2131886761),
                Modifier.weight(1f),
                color = LocalAppColors.current.textSecondary,
                style = LocalAppTypography.current.body
            )
            // Labels are built in DistanceUnit.entries order, so the index from
            // units.indexOf(selectedUnit) lines up with the highlighted segment. The when has one
            // branch per unit, so each new unit needs a label here.
            val labels = units.map { unit ->
                when (unit) {
                    DistanceUnit.KM -> stringResource(2131887595)
                    DistanceUnit.MI -> stringResource(2131887597)
                }
            }
            // The selection handler receives the full units list, so the index reported by the
            // selector can be mapped back to a unit in the same order.
            val onUnitSelected = remember(viewModel, units) { ValueCallbacks(26, viewModel, units) }
            SegmentedSelector(labels, units.indexOf(selectedUnit), onUnitSelected, null, stringResource(2131886880))
        }
        Spacer(Modifier.height(14.dp))
        val targetLabel = stringResource(2131887234)
        val targetValue = viewModel.targetValue()
        val onTargetChange = remember(viewModel) { ViewModelSetters(viewModel, 15) }
        val targetFormatter = remember(format) { SliderLabelFormatter(0, format) }
        // The target slider passes literals in the positions where the other two sliders pass a
        // spec's step and initial value, giving a 3..25 range with 0.5 and 7 in those roles.
        SettingSlider(targetLabel, targetValue, onTargetChange, 3f..25f, 0.5f, 7f, targetFormatter)
        Spacer(Modifier.height(12.dp))
        // Each unit has its own cost range. Because selectedUnit is a remember key of the handler
        // below, switching units rebuilds the handler with the new spec.
        val costSpec = when (selectedUnit) {
            DistanceUnit.KM -> SliderSpec(0.5, 2.5, 0.05, 1.0)
            DistanceUnit.MI -> SliderSpec(0.8, 4.0, 0.05, 1.6)
        }
        val costLabel = stringResource(2131887231, selectedUnit.label)
        val factor = selectedUnit.factor
        // Stored per kilometre; shown in the selected unit, snapped to the slider step.
        val costValue = DistanceUnit.roundToStep(viewModel.costPerKilometer() * factor, costSpec.step).toFloat()
        val onCostChange = remember(viewModel, selectedUnit, costSpec) {
            UnitSliderActions(viewModel, selectedUnit, costSpec, 0)
        }
        val costFormatter = remember(format) { SliderLabelFormatter(1, format) }
        SettingSlider(
            costLabel,
            costValue,
            onCostChange,
            costSpec.min.toFloat()..costSpec.max.toFloat(),
            costSpec.step.toFloat(),
            costSpec.initial.toFloat(),
            costFormatter
        )
        Spacer(Modifier.height(12.dp))
        val usageSpec = when (selectedUnit) {
            DistanceUnit.KM -> SliderSpec(1.0, 12.0, 0.5, 4.0)
            DistanceUnit.MI -> SliderSpec(0.5, 7.5, 0.5, 2.5)
        }
        val usageLabel = stringResource(2131887226)
        // Usage is divided by the factor while cost was multiplied by it, so the two sliders
        // convert in opposite directions from their stored values, each then snapped to its own
        // spec's step.
        val usageValue = DistanceUnit.roundToStep(viewModel.distancePerUnit() / factor, usageSpec.step).toFloat()
        val onUsageChange = remember(viewModel, selectedUnit, usageSpec) {
            UnitSliderActions(viewModel, selectedUnit, usageSpec, 1)
        }
        // Unlike the cost formatter, which is keyed only on the format, this formatter also
        // depends on the unit and is rebuilt when the unit changes.
        val usageFormatter = remember(selectedUnit, format) { UnitValueFormatter(selectedUnit, format, 0) }
        SettingSlider(
            usageLabel,
            usageValue,
            onUsageChange,
            usageSpec.min.toFloat()..usageSpec.max.toFloat(),
            usageSpec.step.toFloat(),
            usageSpec.initial.toFloat(),
            usageFormatter
        )
    }

    @Composable
    private fun renderToggleSection() {
        val viewModel = secondArg as GkViewModel
        // The label and the enabled flag both come from isSaving(). While a save runs, the
        // continue button shows a different label and is disabled, but the skip button below stays
        // enabled.
        val label = stringResource(if (viewModel.isSaving()) 2131886301 else 2131887584)
        val enabled = !viewModel.isSaving()
        val onDone = thirdArg as () -> Unit
        // Continue and skip use the same OnboardingActions class with different mode numbers. Both
        // are keyed on the view model and the completion callback from thirdArg.
        val onContinue = remember(viewModel, onDone) { OnboardingActions(viewModel, onDone, 4) }
        PrimaryButton(label, onContinue, enabled = enabled)
        val onSkip = remember(viewModel, onDone) { OnboardingActions(viewModel, onDone, 5) }
        SecondaryButton(stringResource(2131887580), onSkip)
        Text(
            stringResource(2131887582),
            Modifier.fillMaxWidth().padding(top = 4.dp),
            color = (firstArg as GkColors).textMuted,
            style = LocalAppTypography.current.caption
        )
    }

    /**
     * Draws the string in secondArg as a heading and then runs the composable in thirdArg inside a
     * row, using the colours from firstArg.
     */
    @Composable
    private fun renderTitledCard() {
        Text(
            secondArg as String,
            color = (firstArg as GkColors).textPrimary,
            style = LocalAppTypography.current.body
        )
        Spacer(Modifier.height(10.dp))
        // The row scrolls sideways when its content is wider than the screen, and
        // rememberScrollState keeps the scroll position across recompositions. Children emitted by
        // the thirdArg lambda are spaced 8.dp apart.
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            (thirdArg as @Composable () -> Unit)()
        }
    }

    @Composable
    private fun renderBreakdownItems() {
        val colors = secondArg as GkColors
        for (result in (firstArg as Evaluation).results) {
            // Status colours map by ordinal: 0 is positive, 1 and 3 are caution, and 2 is
            // negative. An ordinal above 3 throws, so any new status constant needs a branch here.
            val statusColor = when (result.status.ordinal) {
                0 -> colors.positive
                1 -> colors.caution
                2 -> colors.negative
                3 -> colors.caution
                else -> throw NoWhenBranchMatchedException()
            }.content
            Row(Modifier.padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
                // Icons map separately from colours: ordinal 1 falls to the OK icon while still
                // getting the caution colour, and only 2 and 3 have their own icons.
                val icon = when (result.status.ordinal) {
                    2 -> AppIcons.StatusError
                    3 -> AppIcons.StatusWarning
                    else -> AppIcons.StatusOk
                }
                Icon(icon, null, Modifier.size(18.dp), tint = statusColor)
                Spacer(Modifier.width(8.dp))
                // The row text comes from ruleResultText, using the format in thirdArg and the
                // current distance unit, so it follows the same unit setting as the rest of the
                // screen.
                Text(
                    ruleResultText(result, thirdArg as LocaleFormat, LocalDistanceUnit.current),
                    color = statusColor,
                    style = LocalAppTypography.current.label
                )
            }
        }
    }

    @Composable
    private fun renderAboutSection() {
        // Draws the consent explanation: a heading with the requesting app's name, a summary of
        // the list in thirdArg, a rounded panel of five label/description bullets and a closing
        // notice.
        val request = firstArg as ConsentRequest
        val colors = secondArg as GkColors
        val typography = LocalAppTypography.current
        Text(
            stringResource(2131886456, request.appName),
            color = colors.textSecondary,
            style = typography.bodyStrong.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.height(14.dp))
        ConsentSummary(thirdArg as List<*>, request, null)
        Spacer(Modifier.height(14.dp))
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(Dimens.panelCorner))
                .background(colors.surfaceMuted, RectangleShape)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                stringResource(2131886452).uppercase(Locale.ROOT),
                Modifier.padding(top = 10.dp, bottom = 4.dp),
                color = colors.textMuted,
                style = typography.overline
            )
            ConsentBullet(stringResource(2131886458), stringResource(2131886453))
            ConsentBullet(stringResource(2131886462), stringResource(2131886464))
            ConsentBullet(stringResource(2131886460), stringResource(2131886457))
            ConsentBullet(stringResource(2131886459), stringResource(2131886455))
            ConsentBullet(stringResource(2131886461), stringResource(2131886463))
        }
        Spacer(Modifier.height(14.dp))
        Row(Modifier.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(NoticeIcons.Alert, null, Modifier.size(20.dp), tint = colors.negative.content)
            Spacer(Modifier.width(10.dp))
            Text(stringResource(2131886465), color = colors.textSecondary, style = typography.bodySmall)
        }
        Spacer(Modifier.height(16.dp))
    }

    @Composable
    private fun renderActionRow() {
        val colors = secondArg as GkColors
        // Each chat action gets a label, an icon, a test tag and a remembered click handler, and
        // chips are drawn in list order.
        for (action in firstArg as ArrayList<ChatAction>) {
            val label = stringResource(
                when (action.ordinal) {
                    0 -> 2131887344
                    1 -> 2131887343
                    2 -> 2131887347
                    3 -> 2131887345
                    4 -> 2131887342
                    5 -> 2131887346
                    6 -> 2131887354
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            val icon = when (action.ordinal) {
                0 -> AppIcons.Receipt
                1 -> AppIcons.Wallet
                2 -> AppIcons.Calendar
                3 -> AppIcons.Route
                4 -> AppIcons.Payment
                5 -> AppIcons.Document
                6 -> AppIcons.MoreHoriz
                else -> throw NoWhenBranchMatchedException()
            }
            // The test tag comes from the enum name lowercased with Locale.ROOT, so the tag is the
            // same on every device locale.
            val modifier = Modifier.testTag("chat_action_" + action.name.lowercase(Locale.ROOT))
            val handler = thirdArg as ChatActionHandler
            // Keyed on both the handler and the action, so each chip's callback reports its own
            // action even when the list is reordered.
            val onClick = remember(handler, action) { ChatActionCallbacks(19, handler, action) }
            ChatActionChip(label, onClick, modifier, colors.surface, colors.onSurface, colors.primary, icon, 40.dp)
        }
    }

    @Composable
    private fun renderBadgeRow() {
        // The clock row appears only when firstArg holds a non-null ETA. Its min height of 26.dp
        // keeps the row from collapsing when the caption is short.
        val eta = firstArg as Int?
        if (eta != null) {
            Row(Modifier.heightIn(min = 26.dp), verticalAlignment = Alignment.CenterVertically) {
                val colors = thirdArg as GkColors
                Icon(AppIcons.Clock, null, Modifier.size(16.dp), tint = colors.info)
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(2131887406, eta),
                    color = colors.info,
                    style = LocalAppTypography.current.caption
                )
            }
        }
        // The online dot depends only on the status and agentsOnline, not on the ETA. Unlike the
        // support-home card, it can show even when the ETA row is absent.
        val status = secondArg as SupportStatus?
        if (status != null && status.agentsOnline) {
            OnlineDot(null)
        }
    }
}
