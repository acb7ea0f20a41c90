/*
 * Builds the body of an onboarding column in one of four layouts chosen by mode, taking colors
 * from uiState and reading and writing settings through viewModel. Mode 0 is a row with an icon, a
 * title and a notify-on-open switch. Mode 1 offers three role choices: driver, courier or both.
 * Mode 2, which the secondary constructor picks, is a trial timeline with dates and a monthly
 * price. Any other mode shows a row with an icon badge, a text column and a local-suggestions
 * switch. Every branch can skip itself, callbacks are remembered per viewModel, and layout nodes
 * are opened and closed by hand in strict nesting order.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auth.ui.AuthRepository
import app.auth.ui.WorkRole
import app.format.LocaleFormats
import app.icons.BannerIconsKt
import app.icons.Components
import app.icons.ScreenUi
import app.offers.BillingPeriod
import app.offers.PlanType
import app.schedule.ui.InfoRow
import app.schedule.ui.RoleOption
import app.ui.PricingIconsKt
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors
import app.vehicles2.ViewModelAction
import app.vehicles2.ViewModelSwitchAction
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Holds what every layout reads: uiState supplies colors, viewModel supplies current settings and
 * receives changes, and mode selects which branch invoke draws.
 */
class OnboardingContent(
    val uiState: GkColors,
    val viewModel: AuthRepository,
    val mode: Int
) : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Takes viewModel first and uiState second, the reverse of the primary constructor, and always
     * fixes mode at 2, the trial timeline layout.
     */
    constructor(viewModel: AuthRepository, uiState: GkColors) : this(uiState, viewModel, 2)

    override fun invoke(scope: ColumnScope, comp: Composer, L: Int) {

        // Any mode outside 0, 1 and 2 falls to the else branch, so an unexpected value still shows
        // the local suggestion row instead of failing.
        when (mode) {

            0 -> {
                // When the bits of L masked by 0x11 equal 16 and the composer reports skipping,
                // the previous output is kept and nothing in this branch runs; otherwise the whole
                // layout is emitted again.
                if ((L and 0x11) == 16 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // Row: icon, title and the notify-on-open switch
                    val rowModifier = Modifier.heightIn(min = 44.dp)
                    // The row packs children from the start and centers them vertically, so icon,
                    // title and switch share one axis; heightIn sets a 44 dp minimum rather than a
                    // fixed height.
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, comp, 48)
                    val rowHash = comp.compoundKeyHash
                    val rowLocals = comp.currentCompositionLocalMap
                    val rowMaterialized = materializeModifier(comp, rowModifier)
                    // Opens the row's layout node: a fresh node is created on first insertion,
                    // otherwise the existing node is reused and only its properties are updated
                    // below. The endNode after the switch must close it, or later content attaches
                    // to the wrong parent.
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(ComposeUiNode.Constructor)
                    } else {
                        comp.useNode()
                    }
                    Updater<ComposeUiNode>(comp).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(comp).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    // The composite key hash is stored and applied only on insertion or when it
                    // differs from the remembered one, which avoids writing to the node on every
                    // recomposition.
                    if (comp.inserting || comp.rememberedValue() != rowHash) {
                        comp.updateRememberedValue(rowHash)
                        comp.apply(rowHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(comp).set(rowMaterialized, ComposeUiNode.SetModifier)

                    // The icon is 22 dp and tinted with uiState.iconTint; the following spacer
                    // keeps it 10 dp from the title.
                    Icon(432, 0, uiState.iconTint, comp, Modifier.size(22.dp), null, BannerIconsKt.Reminder)
                    Spacer(comp, Modifier.width(10.dp))

                    val title = stringResource(2131886367, comp)
                    val titleStyle = comp.consume(ConsentTheme.LocalTypography).title
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The weight of 1 with fill lets the title take all width left between icon
                    // and switch, which pushes the switch to the end of the row.
                    Text(
                        title, LayoutWeightElement(1.0f, true), uiState.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, comp, 0, 0, 65528
                    )

                    // The switch position comes from viewModel on each composition, not from any
                    // local state here.
                    val notifyOnOpen = viewModel.isNotifyOnOpenEnabled()
                    comp.startReplaceGroup(5004770)
                    val invalid = comp.changed(viewModel)
                    var onToggle = comp.rememberedValue()
                    // The bound reference to updateNotifyOnOpen is remembered and recreated only
                    // on first composition or when a different viewModel arrives, so the switch
                    // does not get a new lambda on every pass.
                    if (invalid || onToggle === Composer.Empty) {
                        onToggle = viewModel::updateNotifyOnOpen
                        comp.updateRememberedValue(onToggle)
                    }
                    comp.endReplaceGroup()

                    // The callback receives the switch's new Boolean value; the test tag lets UI
                    // tests locate this switch.
                    Components.toggleSwitch(
                        notifyOnOpen,
                        onToggle as (Boolean) -> Unit,
                        Modifier.testTag("country_notify"),
                        comp,
                        384,
                        0
                    )
                    // Closes the row node opened above, so everything emitted between the two
                    // calls becomes its child.
                    comp.endNode()
                }
            }

            1 -> {
                if ((L and 0x11) == 16 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    val driverTitle = stringResource(2131886924, comp)
                    val driverDesc = stringResource(2131886925, comp)
                    // At most one of the three options shows as selected, the one whose WorkRole
                    // equals the current platform type; if the type matches none of them, none is
                    // selected.
                    val driverSelected = viewModel.getPlatformType() == WorkRole.DRIVER
                    // Each option wraps its remembered callback in its own replace group, so the
                    // three remembered ViewModelAction values occupy separate slots instead of
                    // overwriting one another.
                    comp.startReplaceGroup(5004770)
                    val driverInvalid = comp.changed(viewModel)
                    var onDriver = comp.rememberedValue()
                    if (driverInvalid || onDriver === Composer.Empty) {
                        // ViewModelAction gets viewModel and a code: 25 here, 26 for courier and
                        // 27 for both. The code is the only thing that tells the three callbacks
                        // apart.
                        onDriver = ViewModelAction(viewModel, 25)
                        comp.updateRememberedValue(onDriver)
                    }
                    comp.endReplaceGroup()

                    RoleOption(
                        icon = BannerIconsKt.Driver,
                        accent = uiState.driverAccent,
                        title = driverTitle,
                        desc = driverDesc,
                        selected = driverSelected,
                        onClick = onDriver as () -> Unit,
                        null, null, null, comp, 0, 448
                    )

                    Spacer(comp, Modifier.height(10.dp))

                    val courierTitle = stringResource(2131886921, comp)
                    val courierDesc = stringResource(2131886922, comp)
                    val courierSelected = viewModel.getPlatformType() == WorkRole.COURIER
                    comp.startReplaceGroup(5004770)
                    val courierInvalid = comp.changed(viewModel)
                    var onCourier = comp.rememberedValue()
                    if (courierInvalid || onCourier === Composer.Empty) {
                        onCourier = ViewModelAction(viewModel, 26)
                        comp.updateRememberedValue(onCourier)
                    }
                    comp.endReplaceGroup()

                    RoleOption(
                        icon = BannerIconsKt.Courier,
                        accent = uiState.courierAccent,
                        title = courierTitle,
                        desc = courierDesc,
                        selected = courierSelected,
                        onClick = onCourier as () -> Unit,
                        null, null, null, comp, 0, 448
                    )

                    Spacer(comp, Modifier.height(10.dp))

                    val bothTitle = stringResource(2131886918, comp)
                    val bothDesc = stringResource(2131886920, comp)
                    val bothSelected = viewModel.getPlatformType() == WorkRole.BOTH
                    comp.startReplaceGroup(5004770)
                    val bothInvalid = comp.changed(viewModel)
                    var onBoth = comp.rememberedValue()
                    if (bothInvalid || onBoth === Composer.Empty) {
                        onBoth = ViewModelAction(viewModel, 27)
                        comp.updateRememberedValue(onBoth)
                    }
                    comp.endReplaceGroup()

                    RoleOption(
                        icon = BannerIconsKt.DriverAndCourier,
                        accent = uiState.bothAccent,
                        title = bothTitle,
                        desc = bothDesc,
                        selected = bothSelected,
                        onClick = onBoth as () -> Unit,
                        null, null, null, comp, 0, 448
                    )

                    // A caption in the tertiary color closes the list, separated by a 16 dp gap,
                    // larger than the 10 dp between options.
                    Spacer(comp, Modifier.height(16.dp))
                    val caption = stringResource(2131886957, comp)
                    val captionStyle = comp.consume(ConsentTheme.LocalTypography).caption
                    Text(
                        caption, null, uiState.textTertiary, 0L, 0L, null, 0L, 0, false, 0, 0,
                        captionStyle, comp, 0, 0, 65530
                    )
                }
            }

            2 -> {
                if ((L and 0x11) == 16 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The headline inserts the status tier's trial length into its string
                    // resource.
                    ScreenUi.headline(
                        stringResource(2131887577, arrayOf<Any>(viewModel.getStatusTier().getTrialDays()), comp),
                        uiState.headlineColor,
                        null,
                        comp,
                        0,
                        4
                    )
                    Spacer(comp, Modifier.height(24.dp))

                    // Example: with 7 trial days, trialEnd is now plus 7 days and warnDate is now
                    // plus 5 days, two days before the end. All three dates derive from this
                    // single now, so they stay consistent with each other.
                    val now = Instant.now()
                    val days = viewModel.getStatusTier().getTrialDays().toLong()
                    val trialEnd = now.plus(days, ChronoUnit.DAYS)
                    val warnDate = trialEnd.minus(2L, ChronoUnit.DAYS)
                    // Each date goes through formatDateWithDefaults with the platform config, so
                    // the three rows share one date style.
                    val point = LocaleFormats.formatDateWithDefaults(now, viewModel.getPlatformConfig(), null, 12)

                    // The first row marks today as the start and is the only active one.
                    InfoRow(
                        icon = BannerIconsKt.Today,
                        title = stringResource(2131887587, arrayOf<Any>(point), comp),
                        subtitle = stringResource(2131887588, comp),
                        active = true,
                        highlighted = false,
                        comp, 3072, 16
                    )

                    val point2 = LocaleFormats.formatDateWithDefaults(warnDate, viewModel.getPlatformConfig(), null, 12)

                    // The reminder row shows the bare warning date as its title, with no wrapping
                    // string resource.
                    InfoRow(
                        icon = BannerIconsKt.Reminder,
                        title = point2,
                        subtitle = stringResource(2131887583, comp),
                        active = false,
                        highlighted = false,
                        comp, 0, 24
                    )

                    val point3 = LocaleFormats.formatDateWithDefaults(trialEnd, viewModel.getPlatformConfig(), null, 12)

                    // The last row's title puts the trial end date into a string resource, and its
                    // subtitle carries the formatted monthly price.
                    val format = stringResource(2131887581, arrayOf<Any>(point3), comp)

                    // The price is the status tier's PRO monthly amount in dollars, formatted with
                    // the platform config and the same tier.
                    val value = PricingIconsKt.formatPriceWithDefault(
                        viewModel.getStatusTier().getPriceDollars(PlanType.PRO, BillingPeriod.MONTHLY),
                        viewModel.getPlatformConfig(),
                        viewModel.getStatusTier(),
                        comp
                    )

                    // Only this row is highlighted; the other two differ from it only in the
                    // active flag.
                    InfoRow(
                        icon = BannerIconsKt.TrialEnd,
                        title = format,
                        subtitle = stringResource(2131887585, arrayOf<Any>(value), comp),
                        active = false,
                        highlighted = true,
                        comp, 24576, 8
                    )
                }
            }

            else -> {
                // Builds three layout nodes inside a row: a box for the badge, a column for the
                // text, then the switch. Their start and end calls must nest in exactly this
                // order.
                if ((L and 0x11) == 16 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // Row: icon badge, title and description, local suggestion switch
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, comp, 48)
                    val rowHash = comp.compoundKeyHash
                    val rowLocals = comp.currentCompositionLocalMap
                    // The outer row has no modifier of its own, so it sizes to its children.
                    val rowMaterialized = materializeModifier(comp, Modifier)
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(ComposeUiNode.Constructor)
                    } else {
                        comp.useNode()
                    }
                    Updater<ComposeUiNode>(comp).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(comp).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    if (comp.inserting || comp.rememberedValue() != rowHash) {
                        comp.updateRememberedValue(rowHash)
                        comp.apply(rowHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(comp).set(rowMaterialized, ComposeUiNode.SetModifier)

                    // Rounded badge holding the icon
                    val badgeModifier = Modifier.size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(uiState.iconBackground, RectangleShape)
                    // The box centers its single child, so the 20 dp icon sits in the middle of
                    // the 40 dp badge.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxHash = comp.compoundKeyHash
                    val boxLocals = comp.currentCompositionLocalMap
                    // The badge modifier clips to 12 dp rounded corners before painting the
                    // background, so the fill follows the rounded shape.
                    val boxMaterialized = materializeModifier(comp, badgeModifier)
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(ComposeUiNode.Constructor)
                    } else {
                        comp.useNode()
                    }
                    Updater<ComposeUiNode>(comp).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(comp).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    if (comp.inserting || comp.rememberedValue() != boxHash) {
                        comp.updateRememberedValue(boxHash)
                        comp.apply(boxHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(comp).set(boxMaterialized, ComposeUiNode.SetModifier)

                    Icon(432, 0, uiState.iconTint, comp, Modifier.size(20.dp), null, BannerIconsKt.LocalSuggestion)
                    // Closes the badge box, so the spacer that follows belongs to the row rather
                    // than the badge.
                    comp.endNode()

                    Spacer(comp, Modifier.width(12.dp))

                    // Column: title and description, filling the remaining width
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // As with the title in mode 0, weight 1 with fill makes the text column absorb
                    // the leftover width, keeping the switch at the row's end.
                    val weighted = LayoutWeightElement(1.0f, true)
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, comp, 0)
                    val columnHash = comp.compoundKeyHash
                    val columnLocals = comp.currentCompositionLocalMap
                    val columnMaterialized = materializeModifier(comp, weighted)
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(ComposeUiNode.Constructor)
                    } else {
                        comp.useNode()
                    }
                    Updater<ComposeUiNode>(comp).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(comp).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    if (comp.inserting || comp.rememberedValue() != columnHash) {
                        comp.updateRememberedValue(columnHash)
                        comp.apply(columnHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(comp).set(columnMaterialized, ComposeUiNode.SetModifier)

                    // Title and description read the same typography local: the title style for
                    // the first line and the body style for the second.
                    val typography = ConsentTheme.LocalTypography
                    val title = stringResource(2131887048, comp)
                    val titleStyle = comp.consume(typography).title
                    Text(
                        title, null, uiState.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, comp, 0, 0, 65530
                    )

                    Spacer(comp, Modifier.height(2.dp))
                    val description = stringResource(2131887047, comp)
                    val bodyStyle = comp.consume(typography).body
                    Text(
                        description, null, uiState.textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0,
                        bodyStyle, comp, 0, 0, 65530
                    )
                    // Closes the text column, returning to the row for the spacer and the switch.
                    comp.endNode()

                    Spacer(comp, Modifier.width(8.dp))

                    // The toggle state comes from isLocalSuggestionsEnabled. Changes go through a
                    // remembered ViewModelSwitchAction with code 16, rebuilt only when viewModel
                    // changes.
                    val enabled = viewModel.isLocalSuggestionsEnabled()
                    comp.startReplaceGroup(5004770)
                    val invalid = comp.changed(viewModel)
                    var onToggle = comp.rememberedValue()
                    if (invalid || onToggle === Composer.Empty) {
                        onToggle = ViewModelSwitchAction(viewModel, 16)
                        comp.updateRememberedValue(onToggle)
                    }
                    comp.endReplaceGroup()

                    Components.toggleSwitch(
                        enabled,
                        onToggle as (Boolean) -> Unit,
                        Modifier.testTag("local_suggestion_master_toggle"),
                        comp,
                        384,
                        0
                    )
                    // Closes the outer row opened at the start of this branch; leaving it open
                    // would unbalance every node after it.
                    comp.endNode()
                }
            }
        }
    }

}
