/*
 * Holds the composable bodies that the app passes around as (Composer, Int) -> Unit values; each
 * index picks one block and casts first and second to the inputs that block needs. Every block
 * starts with the same skip test on the changed flags, then either skips to its group end or emits
 * its content. Blocks that give callbacks to children keep them in the composer's remembered slot
 * inside a replace group and rebuild them only when their input changes, so children receive a
 * stable instance. Those callbacks are DeferredAction and WidgetAction objects. Block 8 builds its
 * column's layout node by hand.
 */
package app.di

import android.net.Uri
import app.anim.VisibilityScope
import app.arrange.Arrangements
import app.arrange.ColumnPolicies
import app.auth.AuthFormState
import app.common.SaveableContent
import app.ui.StringResources
import app.compose.ComposeUtil
import app.compose.Composer
import app.compose.Composers
import app.data.ValuePair
import app.help.ComposeKeys
import app.vehicles2.HelpActions
import app.lambda.ComposableLambda
import app.layout.Alignments
import app.layout.EmptyModifier
import app.layout.Modifiers
import app.main.MainViewModel
import app.navcompose.ComposableDestination
import app.profile.ComposeDestination
import app.navigation.NavBackStackEntry
import app.node.NodeSetters
import app.saveable.StateHolder
import app.screens.ListScreen
import app.screens.MainScreen
import app.screens.SupportHomeScreen
import app.support2.SupportComponents
import app.support2.SupportHomeState
import app.support2.SupportScreenCallbacks
import app.supportmodel.SupportStatus
import app.text.TextLabel
import app.ui.theme.AppTypography
import app.ui.theme.GkColors
import app.theme.ThemeLocals
import app.widgets.ActionButton
import app.widgets.AppIcons
import app.widgets.StatusRow
import app.widgets.WidgetAction
import com.zenrobex.app.MainActivity

/** Composable content blocks; [index] selects the block, [first] and [second] are its inputs. */
class ComposeContent(
    val index: Int,
    val first: Any?,
    val second: Any?
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (index) {
            0 -> {
                // When the low two bits of changed equal 2 and the composer reports it may skip,
                // nothing is emitted and the previous output stays. Values 0, 1 or 3, or a
                // composer that is not skipping, run the body. Every block repeats this test.
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val activity = first as MainActivity
                    val viewModel = activity.viewModel.value as MainViewModel
                    val deepLink = activity.deepLinkState.value as Uri?
                    composer.startReplaceGroup(5004770)
                    // DeferredAction(0, activity) is rebuilt only on first composition, when the
                    // slot still holds the EMPTY sentinel, or when the activity instance changes.
                    // Otherwise MainScreen receives the same callback object as before.
                    val activityChanged = composer.changedInstance(activity)
                    var cached = composer.rememberedValue()
                    if (activityChanged || cached === Composers.EMPTY) {
                        cached = DeferredAction(0, activity)
                        composer.updateRememberedValue(cached)
                    }
                    val onDeepLinkHandled = cached as () -> Any?
                    composer.end(false)
                    MainScreen.content(viewModel, second as String, deepLink, onDeepLinkHandled, composer, 0)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val content = (first as ComposableDestination).content
                    content.render(second as NavBackStackEntry, composer, 0)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val content = second as ComposableLambda
                    SaveableContent.provide(first as StateHolder, content, composer, 0)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val entry = first as NavBackStackEntry
                    val destination = entry.destination as ComposeDestination
                    // The entry's destination must be a ComposeDestination, or the cast throws;
                    // its content renders inside the visibility scope passed as second.
                    destination.content.renderIn(second as VisibilityScope, entry, composer, 0)
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = AppIcons.QUERY_RESET
                    val label = StringResources.string(2131886510, composer)
                    composer.startReplaceGroup(5004770)
                    val actions = first as HelpActions
                    val actionsChanged = composer.changed(actions)
                    var cached = composer.rememberedValue()
                    // DeferredAction(16, actions) is rebuilt only when actions changes or the slot
                    // is empty. A click runs DeferredAction branch 16, which calls onQuery.
                    if (actionsChanged || cached === Composers.EMPTY) {
                        cached = DeferredAction(16, actions)
                        composer.updateRememberedValue(cached)
                    }
                    val onClick = cached as () -> Any?
                    composer.end(false)
                    ActionButton.render(icon, label, onClick, null, (second as GkColors).textSecondary, 0L, 0L, false, composer, 0, 232)
                }
            }
            5 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val viewModel = first as MainViewModel
                    val items = viewModel.items.value as List<*>
                    val selection = viewModel.selection()
                    // A null range becomes a null Pair; otherwise its first and second values are
                    // copied into a Pair for ListScreen.
                    val range = viewModel.range.value as ValuePair?
                    ListScreen.content(
                        items,
                        selection,
                        if (range != null) Pair(range.first, range.second) else null,
                        second as (Any?) -> Any?,
                        composer,
                        0
                    )
                }
            }
            6 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val label = StringResources.quantityString(2131755009, 8, arrayOf<Any>(8), composer)
                    val form = first as AuthFormState
                    // isActive is read twice, once for the icon and once for the tint. Active
                    // shows STATE_ON tinted accent.main; inactive shows STATE_OFF tinted
                    // textSecondary.
                    val icon = if (form.isActive()) AppIcons.STATE_ON else AppIcons.STATE_OFF
                    val active = form.isActive()
                    val colors = second as GkColors
                    StatusRow.render(0, 8, if (active) colors.accent.main else colors.textSecondary, composer, null, label, icon)
                }
            }
            7 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = AppIcons.CLEAR
                    val label = StringResources.string(2131886950, composer)
                    val colors = first as GkColors
                    val tint = colors.textPrimary
                    val modifier = androidx.compose.ui.platform.a_2.a(EmptyModifier.INSTANCE, "profile_name_clear")
                    composer.startReplaceGroup(5004770)
                    val onClear = second as (Any?) -> Any?
                    val clearChanged = composer.changed(onClear)
                    var cached = composer.rememberedValue()
                    // The WidgetAction wrapping onClear is created on first composition and
                    // replaced only when the onClear lambda changes.
                    if (clearChanged || cached === Composers.EMPTY) {
                        cached = WidgetAction(6, onClear)
                        composer.updateRememberedValue(cached)
                    }
                    val onClick = cached as () -> Any?
                    composer.end(false)
                    ActionButton.render(icon, label, onClick, modifier, 0L, tint, colors.outline, false, composer, 3072, 144)
                }
            }
            8 -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    SupportComponents.headerIcon(44, null, null, AppIcons.SUPPORT, composer, 6, 6)
                    // Column with 6 spacing holding the title, the optional ETA and the loading indicator.
                    val measurePolicy = ColumnPolicies.measurePolicy(Arrangements.spacedBy(6), Alignments.START, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap()
                    val modifier = Modifiers.materialize(composer, EmptyModifier.INSTANCE)
                    val factory = NodeSetters.CONSTRUCTOR
                    // Emits the column's node directly. A new node is created while inserting, and
                    // the existing one is reused otherwise; the matching end(true) is the last
                    // call in this block.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtil.set(composer, NodeSetters.SET_MEASURE_POLICY, measurePolicy)
                    ComposeUtil.set(composer, NodeSetters.SET_LOCALS, locals)
                    val setKeyHash = NodeSetters.SET_KEY_HASH
                    // The key hash is written only when inserting or when the remembered value
                    // differs from the current compound key hash, so an unchanged hash is not
                    // rewritten on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeKeys.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeUtil.set(composer, NodeSetters.SET_MODIFIER, modifier)
                    val title = StringResources.string(2131887425, composer)
                    val typography = ThemeLocals.TYPOGRAPHY
                    val titleStyle = (composer.consume(typography) as AppTypography).titleMedium
                    val colors = first as GkColors
                    TextLabel.render(title, null, colors.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530)
                    val status = second as SupportStatus?
                    val eta: Number? = if (status != null) status.eta else null
                    // Each optional child sits in its own replace group that is opened and closed
                    // whether or not the child is shown, so the group sequence stays the same
                    // across recompositions.
                    composer.startReplaceGroup(-1917927360)
                    if (eta != null) {
                        // eta is truncated to an Int before formatting, so a value of 12.7 is
                        // shown as 12.
                        val etaText = StringResources.formattedString(2131887406, arrayOf<Any>(eta.toInt()), composer)
                        val etaStyle = (composer.consume(typography) as AppTypography).bodySmall
                        TextLabel.render(
                            etaText,
                            androidx.compose.ui.platform.a_2.a(EmptyModifier.INSTANCE, "support_home_eta"),
                            colors.textSecondary,
                            0L, 0L, null, 0L, 0, false, 0, 0,
                            etaStyle,
                            composer, 48, 0, 65528
                        )
                    }
                    composer.end(false)
                    composer.startReplaceGroup(-1917920913)
                    if (status != null && status.loading) {
                        SupportComponents.loadingIndicator(null, composer, 0)
                    }
                    composer.end(false)
                    // Closes the node started by startReusableNode, after all of the column's
                    // children have been emitted.
                    composer.end(true)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Every index above 8 lands here and renders SupportHomeScreen, with first as
                    // its state and the onEvent of second's callbacks.
                    val onEvent = (second as SupportScreenCallbacks).onEvent
                    SupportHomeScreen.content(first as SupportHomeState, onEvent, composer, 0)
                }
            }
        }
    }
}
