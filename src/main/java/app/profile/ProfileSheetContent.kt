/*
 * Draws one of six Compose screen bodies, chosen by kind, from five untyped captured values that
 * each branch casts to the types it needs. Every branch takes the composer as p1 and change flags
 * as p2, and either skips its whole group or emits fresh UI. Callbacks passed to children are
 * cached in the composer's slot table with rememberedValue and updateRememberedValue. They are
 * rebuilt only when their captured inputs change, so children get the same instance across
 * recompositions. Each start call on the composer must be matched by an end call in the same
 * branch, because the slot table depends on balanced group boundaries.
 */
package app.profile

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.c_2
import animation.AnimatedScope
import app.actions.ComposeOutlines
import app.actions.OfferListContent
import app.actions.RemoveItemAction
import app.actions.ViewModelStateLambda
import app.format.DateFormatter
import app.format.DateStyle
import app.offers.Category
import app.offers.Entitlement
import app.offers.OfferGroup
import app.offers.Platform
import app.offers.PlusStatus
import app.offers.RuleSet
import app.rules.RuleActionLambda
import app.state.AppViewModel
import app.ui.components.AppIcons
import app.ui.components.ButtonStyle
import app.icons.Components
import app.ui.components.PrimaryButtons
import app.ui.support.ClipModifiers
import app.ui.support.FeatureRows
import app.ui.support.OwnersProvider
import app.ui.StringResources
import app.ui.theme.AppColors
import app.ui.theme.Dimens
import app.ui.theme.Radii
import app.ui.theme.SheetController
import app.ui.theme.ThemeLocals
import app.ui.theme.Typography
import app.ui.widgets.BorderModifiers
import app.ui.widgets.ProfileIcons
import app.ui.widgets.SheetScaffold
import app.ui.widgets.SubscriptionPanel
import app.util.Outlines
import checks.Preconditions
import graphics.Shapes
import java.time.Instant
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.RowPolicies
import layout.Spacers
import material.IconComponents
import material.TextComponents
import navcontent.NavContentLambda
import navhost.NavEffectLambda
import navigation.NavBackStackEntry
import node.NodeUpdaters
import runtime.ComposeOps
import runtime.ComposerImpl
import runtime.SlotDefaults
import runtime.StateHolder
import saveable.SaveableStateHolder
import shape.RoundedShapes
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer

/** Composable bodies of several screens, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
class ProfileSheetContent(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val modifier = EmptyModifier
        when (kind) {
            0 -> {
                val composer = p1 as ComposerImpl
                // When the low two bits of p2 equal 2 and the composer reports skipping, nothing
                // forces a rerun, so the group is skipped and its earlier output is kept. Any
                // other combination runs the body again.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val entry = first as NavBackStackEntry
                    val entryChanged = composer.changedInstance(entry)
                    val navigator = second as EntryNavigator
                    // The effect lambda is keyed on the identity of both the entry and the
                    // navigator. If either instance changes, or on first composition when the slot
                    // still holds SlotDefaults.empty, a new NavEffectLambda replaces the cached
                    // one.
                    val changed = entryChanged or composer.changedInstance(navigator)
                    var disposeEffect = composer.rememberedValue()
                    if (changed || disposeEffect === SlotDefaults.empty) {
                        val scope = fourth as AnimatedScope
                        disposeEffect = NavEffectLambda(scope, entry, navigator, 2)
                        composer.updateRememberedValue(disposeEffect)
                    }
                    // The disposable effect is keyed on entry, so it is disposed and started again
                    // whenever a different back stack entry is shown here.
                    ComposeOps.disposableEffect(entry, disposeEffect as Function1<*, *>, composer)
                    val destination = fifth as EntryDestination
                    // The destination content is wrapped in a remembered composable lambda under a
                    // fixed key, so the same lambda object is reused across recompositions.
                    val content = ComposableLambdas.rememberLambda(
                        -497631156,
                        NavContentLambda(1, destination, entry),
                        composer,
                    )
                    // Hands the entry, the saveable state holder from third and the remembered
                    // content to OwnersProvider, with 384 as the change flags.
                    OwnersProvider.provide(entry, third as SaveableStateHolder, content, composer, 384)
                }
            }
            1 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds the subscription summary in order: a title, a renewal line, three
                    // feature rows, then a manage button and a restore button, with spacers
                    // between the parts.
                    val title = StringResources.get(2131886264, composer)
                    val typographyLocal = ThemeLocals.typography
                    val titleStyle = (composer.consume(typographyLocal) as Typography).sectionTitle
                    val colors = first as AppColors
                    TextComponents.text(
                        title, null, colors.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 0, 0, 65530,
                    )
                    val gap = 8f
                    Spacers.spacer(composer, c_2.f(modifier, gap))
                    val entitlement = second as Entitlement
                    // The renewal date takes priority, and the expiry date is used only when there
                    // is no renewal date. If both are null, or the formatter returns null, the
                    // date text is empty, so the format call always gets a non-null argument.
                    var date: Instant? = entitlement.renewsAt
                    if (date == null) {
                        date = entitlement.expiresAt
                    }
                    val dateText = if (date != null) {
                        DateFormatter.format(date, fourth as DateStyle, null, 8) ?: ""
                    } else {
                        ""
                    }
                    val renewsText = StringResources.format(2131886262, arrayOf<Any?>(dateText), composer)
                    val captionStyle = (composer.consume(typographyLocal) as Typography).caption
                    TextComponents.text(
                        renewsText, null, colors.textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0,
                        captionStyle, composer, 0, 0, 65530,
                    )
                    Spacers.spacer(composer, c_2.f(modifier, 16f))
                    val featureIcon = AppIcons.featureIcon
                    val plusColors = colors.plus
                    val firstFeature = StringResources.get(2131886261, composer)
                    // The first two features use featureIcon in the plus highlight color, while
                    // the third uses secondaryIcon in the muted text color.
                    FeatureRows.row(featureIcon, plusColors.highlight, firstFeature, composer, 0)
                    val secondFeature = StringResources.get(2131886259, composer)
                    FeatureRows.row(featureIcon, plusColors.highlight, secondFeature, composer, 0)
                    val secondaryIcon = AppIcons.secondaryIcon
                    val thirdFeature = StringResources.get(2131886263, composer)
                    FeatureRows.row(secondaryIcon, colors.textMuted, thirdFeature, composer, 0)
                    val manageLabel = Outlines.spacerThenString(modifier, 20f, composer, 2131886258, composer)
                    // This replace group wraps only the caching of the manage action. It is closed
                    // with end(false) before the button is emitted, so the button itself stays
                    // outside the group.
                    composer.startReplaceGroup(-1633490746)
                    val viewModel = third as AppViewModel
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var manageAction = composer.rememberedValue()
                    val state = fifth as StateHolder
                    // The cached lambda is rebuilt when the view model instance changes, or on
                    // first composition. The state holder in fifth is not one of the keys, so a
                    // new holder on its own does not replace the cached lambda.
                    if (viewModelChanged || manageAction === SlotDefaults.empty) {
                        manageAction = ViewModelStateLambda(viewModel, state, 1)
                        composer.updateRememberedValue(manageAction)
                    }
                    composer.end(false)
                    PrimaryButtons.button(
                        manageLabel, manageAction as Function0<*>, null, false, null, colors.accent,
                        colors.textPrimary, 0.0f, false, 0.0f, null, composer, 0, 1948,
                    )
                    val restoreLabel = Outlines.spacerThenString(modifier, gap, composer, 2131886260, composer)
                    composer.startReplaceGroup(5004770)
                    var restoreAction = composer.rememberedValue()
                    // This action has no keys: it is created once on first composition and then
                    // reused for as long as this slot lives.
                    if (restoreAction === SlotDefaults.empty) {
                        restoreAction = StateLambda(state, 18)
                        composer.updateRememberedValue(restoreAction)
                    }
                    composer.end(false)
                    PrimaryButtons.button(
                        restoreLabel, restoreAction as Function0<*>, null, false, null, 0L, 0L, 0.0f,
                        false, 0.0f, null, composer, 48, 2044,
                    )
                }
            }
            2 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Passes the captured view model, plus status, two callbacks and an optional
                    // instant straight to SubscriptionPanel.show, keeping no state of its own.
                    val status = second as PlusStatus
                    val onFirst = third as Function0<*>
                    SubscriptionPanel.show(
                        first as AppViewModel,
                        status,
                        onFirst,
                        fourth as Function0<*>,
                        fifth as Instant?,
                        composer,
                        0,
                    )
                }
            }
            3 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val sheetModifier = androidx.compose.ui.platform.a_2.a(c_2.d(modifier, 1.0f), "profile_icon_sheet")
                    val spacing = Arrangements.spacedBy(16f)
                    val horizontal = Alignments.centerHorizontally
                    // The children of the outer column are spaced 16 apart and centered
                    // horizontally.
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(spacing, horizontal, composer, 6)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap()
                    val columnModifier = ModifierMaterializer.materialize(composer, sheetModifier)
                    val constructor = NodeUpdaters.constructor
                    // Every layout node follows the same order. It starts a reusable node, then
                    // creates it when inserting or reuses the existing one. It then writes the
                    // measure policy, composition locals, key hash and modifier into it. A
                    // matching end(true) later closes the node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    ComposeOps.update(composer, setMeasurePolicy, columnPolicy)
                    val setLocalMap = NodeUpdaters.setLocalMap
                    ComposeOps.update(composer, setLocalMap, columnLocals)
                    val setKeyHash = NodeUpdaters.setCompositeKeyHash
                    // The key hash is written only on insertion or when the stored value differs
                    // from the current compoundKeyHash. This avoids a redundant node update on
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        ComposeOutlines.updateKeyHash(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = NodeUpdaters.setModifier
                    ComposeOps.update(composer, setModifier, columnModifier)

                    // Row: icon preview next to the name and label
                    val vertical = Alignments.centerVertically
                    // The row places the icon box, a spacer and the text column from the start
                    // edge, all centered vertically.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, vertical, composer, 48)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap()
                    val rowModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeOps.update(composer, setMeasurePolicy, rowPolicy)
                    ComposeOps.update(composer, setLocalMap, rowLocals)
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        ComposeOutlines.updateKeyHash(rowHash, composer, rowHash, setKeyHash)
                    }
                    ComposeOps.update(composer, setModifier, rowModifier)

                    val sized = c_2.i(modifier, 56f)
                    val radius = Radii.card
                    // The chain clips to a rounded shape of Radii.card before the background fill
                    // is added, then adds a 1-wide border of the same rounded shape, so the fill
                    // and the border follow one outline.
                    val clipped = ClipModifiers.clip(sized, RoundedShapes.rounded(radius))
                    val colors = fourth as AppColors
                    val filled = androidx.compose.foundation.a_2.b(clipped, colors.iconBackground, Shapes.rectangle)
                    val borderShape = RoundedShapes.rounded(radius)
                    val bordered = BorderModifiers.border(filled, 1f, colors.iconBorder, borderShape)
                    val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false)
                    val boxHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap()
                    val boxModifier = ModifierMaterializer.materialize(composer, bordered)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeOps.update(composer, setMeasurePolicy, boxPolicy)
                    ComposeOps.update(composer, setLocalMap, boxLocals)
                    if (composer.inserting || composer.rememberedValue() != boxHash) {
                        ComposeOutlines.updateKeyHash(boxHash, composer, boxHash, setKeyHash)
                    }
                    ComposeOps.update(composer, setModifier, boxModifier)
                    // first holds the selected icon key. Here it picks the preview icon, and
                    // further down it also picks the label and the picker's selection.
                    val iconKey = first as String
                    val icon = AppIcons.forName(iconKey)
                    val iconModifier = c_2.i(modifier, 30f)
                    IconComponents.icon(432, 0, colors.iconTint, composer, iconModifier, null, icon)
                    // Closes the icon box node, which was the last node opened.
                    composer.end(true)

                    Spacers.spacer(composer, c_2.m(modifier, Dimens.itemGap))
                    if (!(1.0f > 0.0)) {
                        Preconditions.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill set to true gives the text column whatever row width is
                    // left after the icon box and the spacer.
                    val element = LayoutWeightElement(1.0f, true)
                    val textPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, horizontal, composer, 0)
                    val textHash = composer.compoundKeyHash
                    val textLocals = composer.currentCompositionLocalMap()
                    val textModifier = ModifierMaterializer.materialize(composer, element)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeOps.update(composer, setMeasurePolicy, textPolicy)
                    ComposeOps.update(composer, setLocalMap, textLocals)
                    if (composer.inserting || composer.rememberedValue() != textHash) {
                        ComposeOutlines.updateKeyHash(textHash, composer, textHash, setKeyHash)
                    }
                    ComposeOps.update(composer, setModifier, textModifier)
                    composer.startReplaceGroup(249913057)
                    val name = fifth as String
                    // An empty name is replaced by a string resource. Any non-empty name, even one
                    // made only of whitespace, is shown as it is.
                    val shownName = if (name.length == 0) StringResources.get(2131886956, composer) else name
                    composer.end(false)
                    val typographyLocal = ThemeLocals.typography
                    val nameStyle = (composer.consume(typographyLocal) as Typography).nameStyle
                    TextComponents.text(
                        shownName,
                        androidx.compose.ui.platform.a_2.a(modifier, "profile_edit_preview_name"),
                        colors.textPrimary, 0L, 0L, null, 0L, 2, false, 1, 0, nameStyle, composer, 48, 3120, 55288,
                    )
                    // The label's string resource id is looked up from the icon key, so the label
                    // changes together with the preview icon.
                    val label = StringResources.get(ProfileIcons.labelRes(iconKey), composer)
                    val labelStyle = (composer.consume(typographyLocal) as Typography).labelStyle
                    TextComponents.text(
                        label,
                        androidx.compose.ui.platform.a_2.a(modifier, "profile_edit_preview_label"),
                        colors.textMuted, 0L, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 48, 0, 65528,
                    )
                    // Nodes close in the reverse order they were opened: first the text column,
                    // then the row. The last end(true) in this branch closes the outer column.
                    composer.end(true)
                    composer.end(true)

                    Components.sectionHeader(StringResources.get(2131886940, composer), null, 0L, composer, 0, 6)
                    // Picking an icon calls the callback in second. This body reads the key only
                    // from first, so the preview changes only after the caller recomposes it with
                    // a new key.
                    ProfileIcons.picker(iconKey, second as Function1<*, *>, null, composer, 0)
                    val doneLabel = StringResources.get(2131886151, composer)
                    val doneModifier = androidx.compose.ui.platform.a_2.a(
                        c_2.f(c_2.d(modifier, 1.0f), Dimens.buttonHeight),
                        "profile_icon_sheet_done",
                    )
                    // The done button calls third directly, without caching it in the composer.
                    PrimaryButtons.button(
                        doneLabel, third as Function0<*>, doneModifier, false, null, 0L, 0L, 0.0f, false,
                        0.0f, null, composer, 384, 2040,
                    )
                    composer.end(true)
                }
            }
            4 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val offers = third as ArrayList<*>
                    val group = second as OfferGroup
                    val onDismiss = fifth as Function0<*>
                    val onSelect = fourth as Function3<*, *, *, *>
                    // The offer list for the group, along with its select and dismiss callbacks,
                    // is wrapped in a remembered composable lambda. It is then shown inside the
                    // sheet scaffold that is driven by the controller in first.
                    val content = ComposableLambdas.rememberLambda(
                        -1805724524,
                        OfferListContent(group, offers, onSelect, onDismiss, 5),
                        composer,
                    )
                    SheetScaffold.show(first as SheetController, content, composer, 48)
                }
            }
            else -> {
                val composer = p1 as ComposerImpl
                // The skip test is written the other way round here: the body runs unless the low
                // two bits of p2 equal 2 and the composer is skipping.
                if (((p2 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    composer.startReplaceGroup(1744619442)
                    // One danger-styled chip is emitted for each allowed ride type, labelled with
                    // a cross in front of the ride type name.
                    val iterator = ((first as RuleSet).allowedRideTypes as Iterable<*>).iterator()
                    val platform = fourth as Platform
                    while (iterator.hasNext()) {
                        val rideType = iterator.next() as String
                        val chipText = Outlines.concat("\u2715 ", rideType)
                        val style = ButtonStyle.DANGER
                        composer.startReplaceGroup(-1224400529)
                        val viewModel = second as AppViewModel
                        val viewModelChanged = composer.changedInstance(viewModel)
                        val profileId = third as String?
                        val idChanged = viewModelChanged or composer.changed(profileId)
                        val platformChanged = composer.changed(platform.ordinal) or idChanged
                        val category = fifth as Category?
                        val changed = platformChanged or
                            composer.changed(if (category == null) -1 else category.ordinal) or
                            composer.changed(rideType)
                        // Every loop pass uses the same replace group key, so slots are matched by
                        // position. If the ride types are reordered, each chip compares its keys
                        // with the values stored by a different chip and rebuilds its action.
                        var removeAction = composer.rememberedValue()
                        if (changed || removeAction === SlotDefaults.empty) {
                            removeAction = RemoveItemAction(rideType, viewModel, profileId, platform, category)
                            composer.updateRememberedValue(removeAction)
                        }
                        composer.end(false)
                        Components.actionButton(
                            chipText, null, false, style, null, null, 0.0f, removeAction as Function0<*>,
                            null, composer, 3072, 374,
                        )
                    }
                    composer.end(false)
                    val confirmText = StringResources.get(2131886138, composer)
                    // The confirm action uses the same keys as the chips except the ride type. For
                    // example, changing only the category from null to a value moves the compared
                    // ordinal from -1 to that ordinal, which rebuilds RuleActionLambda.
                    composer.startReplaceGroup(-1224400529)
                    val viewModel = second as AppViewModel
                    val viewModelChanged = composer.changedInstance(viewModel)
                    val profileId = third as String?
                    val changed = viewModelChanged or composer.changed(profileId) or
                        composer.changed(platform.ordinal)
                    val category = fifth as Category?
                    val allChanged = changed or composer.changed(if (category == null) -1 else category.ordinal)
                    var confirmAction = composer.rememberedValue()
                    if (allChanged || confirmAction === SlotDefaults.empty) {
                        val action = RuleActionLambda(viewModel, profileId, platform, category, 8)
                        composer.updateRememberedValue(action)
                        confirmAction = action
                    }
                    composer.end(false)
                    Components.actionButton(
                        confirmText, null, false, null, null, null, 0.0f, confirmAction as Function0<*>,
                        null, composer, 0, 382,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
