/*
 * Draws a choice list as a two-argument callback that takes an o_2 and an int, and picks its
 * content by kind. Kinds 0 and 1 draw one selectable chip for each RideType or ParcelSize entry,
 * mark the entries found in selected, and wire each chip to a ToggleChoiceAction. Any other kind
 * draws ProfileScreens.profileSelector with four actions built from the view model, onSelect,
 * config and the two state holders. Every action is kept through composer.M and composer.j0, and
 * it is rebuilt only when a change check fires or the kept value is k_2.a.
 */
package app.rules

import S.Y_2
import S.k_2
import S.o_2
import app.format.Language
import app.gk.state.GkViewModel
import app.icons.Components
import app.location.UiActionHandler
import app.mileage3.BoundCallback
import app.offers.Category
import app.offers.ParcelSize
import app.offers.Platform
import app.offers.RideType
import app.offers.RuleProfile
import app.schedule.ui.ProfileScreens

/**
 * The private constructor holds the fields for both layouts, and each public constructor fills
 * only the fields that its branches read.
 */
class ChoiceListContent private constructor(
    private val kind: Int,
    private val lang: Language?,
    private val selected: Set<Any?>?,
    private val viewModel: GkViewModel?,
    private val tag: String?,
    private val filter: Category?,
    private val sort: Platform?,
    private val onSelect: ((Any?) -> Any?)? = null,
    private val config: RuleProfile? = null,
    private val selectedState: Y_2<Any?>? = null,
    private val sortState: Y_2<Any?>? = null
) : (Any?, Any?) -> Unit {

    /**
     * Chip-list form: the caller supplies kind, 0 for ride types and 1 for parcel sizes.
     */
    constructor(
        lang: Language,
        selected: Set<Any?>,
        viewModel: GkViewModel,
        tag: String,
        filter: Category,
        sort: Platform?,
        kind: Int
    ) : this(kind, lang, selected, viewModel, tag, filter, sort)

    /**
     * Profile-selector form: kind is always 2, and lang, selected, filter and sort are left null.
     */
    constructor(
        viewModel: GkViewModel,
        onSelect: (Any?) -> Any?,
        config: RuleProfile,
        selectedState: Y_2<Any?>,
        tag: String,
        sortState: Y_2<Any?>
    ) : this(2, null, null, viewModel, tag, null, null, onSelect, config, selectedState, sortState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as o_2
                // skip when nothing changed and the composer allows skipping
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.S()
                } else {
                    // Entries are walked in declaration order, so the chips appear in the order
                    // RideType declares them.
                    for (item in RideType.entries) {
                        val label = item.label.resolve(lang!!)
                        val isSelected = selected!!.contains(item)
                        composer.Y(-1224400529)
                        // Using or instead of || runs every check even after one of them returns
                        // true. When sort is null it falls back to -1, so a missing platform still
                        // supplies a number.
                        val changed = composer.j(viewModel) or composer.h(tag) or composer.f(filter!!.ordinal) or
                            composer.f(sort?.ordinal ?: -1) or composer.j(selected) or composer.f(item.ordinal)
                        var onClick = composer.M()
                        if (changed || onClick === k_2.a) {
                            // The action is created with kind 0 here and kind 1 in the parcel
                            // branch; apart from that, the two branches are identical.
                            onClick = ToggleChoiceAction(selected, item, viewModel!!, tag!!, filter, sort, 0)
                            composer.j0(onClick)
                        }
                        // composer.Y is called before each action lookup and composer.q(false)
                        // after it, so every chip's lookup sits between its own pair of calls.
                        composer.q(false)
                        Components.selectableChip(label, null, isSelected, null, null, null, 0.0f, onClick as () -> Unit, null, composer, 0, 378)
                    }
                }
            }
            1 -> {
                val composer = p1 as o_2
                // skip when nothing changed and the composer allows skipping
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.S()
                } else {
                    // Follows the same steps as the ride-type branch, but over ParcelSize entries
                    // and with ToggleChoiceAction kind 1.
                    for (item in ParcelSize.entries) {
                        val label = item.label.resolve(lang!!)
                        val isSelected = selected!!.contains(item)
                        composer.Y(-1224400529)
                        val changed = composer.j(viewModel) or composer.h(tag) or composer.f(filter!!.ordinal) or
                            composer.f(sort?.ordinal ?: -1) or composer.j(selected) or composer.f(item.ordinal)
                        var onClick = composer.M()
                        if (changed || onClick === k_2.a) {
                            onClick = ToggleChoiceAction(selected, item, viewModel!!, tag!!, filter, sort, 1)
                            composer.j0(onClick)
                        }
                        composer.q(false)
                        Components.selectableChip(label, null, isSelected, null, null, null, 0.0f, onClick as () -> Unit, null, composer, 0, 378)
                    }
                }
            }
            else -> {
                val composer = p1 as o_2
                // skip when nothing changed and the composer allows skipping
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.S()
                } else {
                    // The selector is shown only when there are at least two profiles; one profile
                    // or none gives false.
                    val showSelector = viewModel!!.profiles.size > 1

                    composer.Y(-1633490746)
                    val selectChanged = composer.h(onSelect) or composer.j(config)
                    var selectAction = composer.M()
                    if (selectChanged || selectAction === k_2.a) {
                        selectAction = BoundCallback(14, onSelect!!, config!!)
                        composer.j0(selectAction)
                    }
                    composer.q(false)

                    composer.Y(-1633490746)
                    // The remove action is checked against selectedState and config, and OfferItem
                    // gets kind 1 for it.
                    val removeChanged = composer.h(selectedState) or composer.j(config)
                    var removeAction = composer.M()
                    if (removeChanged || removeAction === k_2.a) {
                        removeAction = OfferItem(config!!, selectedState!!, 1)
                        composer.j0(removeAction)
                    }
                    composer.q(false)

                    composer.Y(-1746271574)
                    // The label action depends on viewModel, config and tag, which are the three
                    // values UiActionHandler is built from.
                    val labelChanged = composer.j(viewModel) or composer.j(config) or composer.h(tag)
                    var labelAction = composer.M()
                    if (labelChanged || labelAction === k_2.a) {
                        labelAction = UiActionHandler(viewModel, config!!, tag!!, 14)
                        composer.j0(labelAction)
                    }
                    composer.q(false)

                    composer.Y(-1633490746)
                    // OfferItem kind 2 is built over sortState, unlike the kind 1 remove action,
                    // which is built over selectedState.
                    val discardChanged = composer.j(config)
                    var discardAction = composer.M()
                    if (discardChanged || discardAction === k_2.a) {
                        discardAction = OfferItem(config!!, sortState!!, 2)
                        composer.j0(discardAction)
                    }
                    composer.q(false)

                    // The four kept values are cast to () -> Unit and passed in the order select,
                    // remove, label, discard.
                    ProfileScreens.profileSelector(
                        showSelector,
                        selectAction as () -> Unit,
                        removeAction as () -> Unit,
                        labelAction as () -> Unit,
                        discardAction as () -> Unit,
                        composer,
                        0
                    )
                }
            }
        }
    }

}
