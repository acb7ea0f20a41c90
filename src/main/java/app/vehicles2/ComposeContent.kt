/*
 * Draws one of fifteen small Compose pieces of UI: a titled row with a chevron, action buttons, a
 * bottom sheet, a switch's label column, platform chips, a country-change list, icon captions, a
 * mileage summary and details, sample text with highlights, a consent button pair and a support
 * topic chip. The value of kind picks the piece. The two captured values, first and second, supply
 * that piece's data and callbacks. Each call to c casts composerArg and changedBits the same way,
 * checks the changed bits to decide whether to draw, and then emits text, buttons and layout nodes
 * through the composer.
 */
package app.vehicles2

import app.data.remote.TicketTopic
import app.format.Language
import app.format.LocaleFormats
import app.icons.BannerIconsKt
import app.icons.CallbackLambda
import app.icons.ComposeButtons
import app.icons.Components
import app.icons.IconAsset
import app.icons.SwitchLabel
import app.mileage.MileageSummary
import app.mileage3.MileageDetailsState
import app.mileage3.StatsKt
import app.offer2.ContentLambda
import app.offers.CountryChange
import app.offers.DistanceUnit
import app.offers.Platform
import app.schedule.ui.BorderModifier
import app.schedule.ui.CountryScreensKt
import app.schedule.ui.MileageDetailsUi
import app.schedule.ui.ModalSheets
import app.strings.StringGroups
import app.support2.SupportComponents
import app.ui.BackgroundModifiers
import app.ui.StringResources
import app.ui.theme.AppTypography
import app.ui.theme.ConsentDimens
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors
import app.ui.theme.GkPalettes
import app.ui.theme.ServiceSwitchColors
import app.ui.theme.SheetState
import app.ui.theme.Spacing
import app.gk.state.CacheHolder
import app.gk.state.GkViewModel
import app.consent.ui2.SamplePart
import app.consent.ui2.SampleParts
import androidx.compose.foundation.layout.LayoutWeightElement

/**
 * A single callable type covers every piece: kind is fixed at construction and decides how first
 * and second are cast, so passing values of the wrong type for a kind fails with
 * ClassCastException only when c runs, not when the object is built.
 */
class ComposeContent(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : a6.f_2 {

    // Same content, with the two captured values given in reverse order.
    constructor(kind: Int, second: Any?, first: Any?, reversed: Boolean) : this(kind, first, second)

    /**
     * Dispatches on kind and always returns the same unit object, so callers get no data back;
     * receiver is read only by kinds 3 and 5, and changedBits must be a Number in every kind.
     */
    override fun c(
        receiver: Any?,
        composerArg: Any?,
        changedBits: Any?,
    ): Any? {
        // These three values are read once before the dispatch: empty is compared against
        // remembered values, modifier is the starting point of every modifier chain below, and
        // unit is the return value.
        val empty = S.k_2.a
        val modifier = e0.n_2.a
        val unit = M5.E_2.a
        when (kind) {
            0 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                // With changed = 16, masking with 0x11 gives 16, so drawing is skipped only if
                // composer.C() also returns true; with changed = 17 the mask gives 17 and the
                // title row is always drawn.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // The card title uses the cardTitle style and brandText colour, followed by a
                    // 6f spacer from z.c_2.d before the row.
                    val title = StringResources.stringResource(2131887144, composer)
                    val typographyLocal = ConsentTheme.LocalTypography
                    val titleStyle = (composer.l(typographyLocal) as AppTypography).cardTitle
                    val s = first as GkColors
                    P.Y0_2.b(title, null, s.brandText, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530)
                    z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
                    val rowPolicy = z.c0_2.a(z.j.a, e0.c_2.p, composer, 48)
                    // Row layout node
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = e0.a_2.c(composer, modifier)
                    val factory = D0.i_2.b
                    // The row opens with composer.c0(); composer.m(factory) is called only when
                    // composer.O is true, and otherwise composer.m0() runs, so the same code path
                    // serves both cases.
                    composer.c0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.m0()
                    }
                    // The row's measure policy, the composer's local map and the materialized
                    // modifier are written through S.b_2.w in this order. The composite key hash
                    // is set only when composer.O is true or the stored value differs from
                    // keyHash.
                    S.b_2.w(composer, D0.i_2.f, rowPolicy)
                    S.b_2.w(composer, D0.i_2.e, localMap)
                    val setKeyHash = D0.i_2.g
                    if (composer.O || composer.M() != keyHash) {
                        HashUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    S.b_2.w(composer, D0.i_2.d, materialized)
                    val cityStyle = (composer.l(typographyLocal) as AppTypography).bodyEmphasis
                    if (!(1.0f > 0.0)) {
                        A.a_2.a("invalid weight; must be greater than zero")
                    }
                    // A weight of 1.0 with fill set to true lets the city text take all width left
                    // over after the 22f chevron, which pushes the icon to the row's end.
                    val weight = LayoutWeightElement(1.0f, true)
                    P.Y0_2.b(second as String, weight, s.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0, cityStyle, composer, 0, 0, 65528)
                    val chevron = BannerIconsKt.chevron
                    val iconModifier = androidx.compose.foundation.layout.c_2.i(modifier, 22f)
                    P.I_2.a(432, 0, s.brandText, composer, iconModifier, null, chevron)
                    // composer.q(true) closes the row that composer.c0() opened; it must come
                    // after the chevron so the icon stays inside the row.
                    composer.q(true)
                }
            }
            1 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // The invite button's click action is remembered between calls instead of
                    // being rebuilt on every run of this body.
                    val label = StringResources.stringResource(2131886306, composer)
                    composer.Y(-1633490746)
                    val viewModel = first as GkViewModel
                    val viewModelChanged = composer.j(viewModel)
                    val onInvite = second as a6.a_2
                    // A new ViewModelAction is built only when composer.j reports the view model
                    // changed, composer.h reports the callback changed, or nothing has been stored
                    // yet, meaning the stored value is the empty object; otherwise the stored
                    // action is reused.
                    val invalid = viewModelChanged or composer.h(onInvite)
                    var rememberedValue = composer.M()
                    if (invalid || rememberedValue === empty) {
                        rememberedValue = ViewModelAction(viewModel, onInvite, 1)
                        composer.j0(rememberedValue)
                    }
                    val onClick = rememberedValue as a6.a_2
                    // composer.q(false) follows the composer.Y(-1633490746) call above on the only
                    // path, which keeps those calls balanced before the button is drawn.
                    composer.q(false)
                    ComposeButtons.LabeledActionButton(label, onClick, null, false, null, 0L, 0L, 0.0f, false, 0.0f, null, composer, 0, 2044)
                }
            }
            2 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // The sheet's body is a ContentLambda of kind 2 built around second, wrapped
                    // by a0.k_2.d under key -302059096, and the SheetState taken from first
                    // controls the modal sheet that shows it.
                    val content = a0.k_2.d(-302059096, ContentLambda(second as a0.d_2, 2), composer)
                    ModalSheets.ModalBottomSheet(first as SheetState, content, composer, 48)
                }
            }
            3 -> {
                val switchLabel = receiver as SwitchLabel
                val composer = composerArg as S.o_2
                var changed = (changedBits as Number).toInt()
                // When the low bits (mask 6) are empty, 4 is added if composer.h(switchLabel)
                // returns true and 2 if it returns false. For example, changed = 16 with h false
                // becomes 18, and 18 and 0x13 = 18, so the body may be skipped; with h true it
                // becomes 20, which masks to 16, and the body is drawn.
                if ((changed and 6) == 0) {
                    changed = changed or (if (!composer.h(switchLabel)) 2 else 4)
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.S()
                } else {
                    val checked = switchLabel.on
                    // The padding moves the text away from the switch: when checked, the start
                    // padding is the switch width plus 14; when unchecked, the start is 18f and
                    // the end is the switch width plus 8. So the text sits on whichever side the
                    // switch is not.
                    val padding = if (checked) {
                        androidx.compose.foundation.layout.b_2.l(modifier, Spacing.switchWidth + 14, 0.0f, 0.0f, 0.0f, 14)
                    } else {
                        androidx.compose.foundation.layout.b_2.l(modifier, 18f, 0.0f, Spacing.switchWidth + 8, 0.0f, 10)
                    }
                    // The column fills the full width, at fraction 1.0, before the padding is
                    // applied, so the padding is measured inside the full row width.
                    val columnModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f).d(padding)
                    val columnPolicy = z.r_2.a(z.j.c, e0.c_2.r, composer, 0)
                    // Column layout node
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = e0.a_2.c(composer, columnModifier)
                    val factory = D0.i_2.b
                    composer.c0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.m0()
                    }
                    S.b_2.w(composer, D0.i_2.f, columnPolicy)
                    S.b_2.w(composer, D0.i_2.e, localMap)
                    val setKeyHash = D0.i_2.g
                    if (composer.O || composer.M() != keyHash) {
                        HashUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    S.b_2.w(composer, D0.i_2.d, materialized)
                    val typographyLocal = ConsentTheme.LocalTypography
                    val titleStyle = (composer.l(typographyLocal) as AppTypography).switchTitle
                    val colors = second as ServiceSwitchColors
                    val s = first as GkColors
                    // Only a checked switch uses the ServiceSwitchColors from second; unchecked
                    // labels use the GkColors from first, textPrimary for the title and textMuted
                    // for the subtitle.
                    val titleColor = if (checked) colors.checkedTitle else s.textPrimary
                    P.Y0_2.b(switchLabel.title, null, titleColor, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65530)
                    val subtitleStyle = (composer.l(typographyLocal) as AppTypography).switchSubtitle
                    val subtitleColor = if (checked) colors.checkedSubtitle else s.textMuted
                    P.Y0_2.b(switchLabel.subtitle, null, subtitleColor, 0L, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer, 0, 0, 65530)
                    composer.q(true)
                }
            }
            4 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // Each Platform in second gets its own chip row; an empty list draws nothing,
                    // and an element that is not a Platform throws ClassCastException at the cast
                    // below.
                    val platforms = second as ArrayList<*>
                    val size = platforms.size
                    var index = 0
                    while (index < size) {
                        val item = platforms[index]
                        index++
                        val platform = item as Platform
                        val shape = F.e_2.a(ConsentDimens.chipCorner)
                        val clipped = BackgroundModifiers.clip(modifier, shape)
                        val s = first as GkColors
                        val rectangle = l0.n_2.a
                        // The chip is clipped to the rounded chipCorner shape, filled with
                        // chipBackground and given a 1f outline border in that same shape. The
                        // background and border follow the clipped shape, not the square rectangle
                        // passed for the fill.
                        val bordered = BorderModifier.border(androidx.compose.foundation.a_2.b(clipped, s.chipBackground, rectangle), 1f, s.outline, shape)
                        val inset = 4f
                        // Padding is 4f on the start, top and bottom and 10f on the end, so the
                        // chip has extra room after the label.
                        val padded = androidx.compose.foundation.layout.b_2.k(bordered, inset, inset, 10f, inset)
                        val rowPolicy = z.c0_2.a(z.j.a, e0.c_2.p, composer, 48)
                        // Row layout node
                        val keyHash = composer.P
                        val localMap = composer.n()
                        val materialized = e0.a_2.c(composer, padded)
                        val factory = D0.i_2.b
                        composer.c0()
                        if (composer.O) {
                            composer.m(factory)
                        } else {
                            composer.m0()
                        }
                        S.b_2.w(composer, D0.i_2.f, rowPolicy)
                        S.b_2.w(composer, D0.i_2.e, localMap)
                        val setKeyHash = D0.i_2.g
                        if (composer.O || composer.M() != keyHash) {
                            HashUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                        }
                        S.b_2.w(composer, D0.i_2.d, materialized)
                        // The 22f platform icon, a 6f spacer and the platform name are emitted
                        // inside the chip row. The row is closed by composer.q(true) on each pass
                        // of the loop, so each platform gets a separate row node.
                        Components.PlatformIcon(platform, 22f, null, composer, 48, 4)
                        z.c_2.d(composer, androidx.compose.foundation.layout.c_2.m(modifier, 6f))
                        val chipStyle = (composer.l(ConsentTheme.LocalTypography) as AppTypography).chipLabel
                        P.Y0_2.b(platform.name, null, s.textPrimary, 0L, 0L, null, 0L, 0, false, 1, 0, chipStyle, composer, 0, 3072, 57338)
                        composer.q(true)
                    }
                }
            }
            5 -> {
                val column = receiver as z.t_2
                val composer = composerArg as S.o_2
                var changed = (changedBits as Number).toInt()
                if ((changed and 6) == 0) {
                    // Here 4 is added when composer.h(column) is true, otherwise 2. Only after
                    // that does the 0x13 == 18 check decide whether to skip.
                    changed = changed or (if (composer.h(column)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.S()
                } else {
                    val countryChange = first as CountryChange
                    val list = countryChange.platforms
                    // Collects the platform names in list order, so the joined text in the
                    // subtitle keeps the order of countryChange.platforms.
                    val arrayList = ArrayList<String>(N5.p_2.q(list, 10))
                    val size = list.size
                    var index = 0
                    while (index < size) {
                        val item = list[index]
                        index++
                        arrayList.add((item as Platform).name)
                    }
                    val offersIcon = BannerIconsKt.offers
                    val title = StringResources.stringResource(2131886335, composer)
                    val detail: String
                    // With no platforms the subtitle comes from groupedString under key
                    // 1548640190. Otherwise composer.Y(1548642135) opens a branch that formats the
                    // joined names into resource 2131886337 and is closed by composer.q(false).
                    if (arrayList.isEmpty()) {
                        detail = StringGroups.groupedString(composer, 1548640190, 2131886336, composer, false)
                    } else {
                        composer.Y(1548642135)
                        detail = StringResources.formatString(2131886337, arrayOf<Any?>(CountryScreensKt.joinNames(arrayList, composer)), composer)
                        composer.q(false)
                    }
                    // Only bits 1 to 3 of changed (mask 0xe) pass on to each row. For example,
                    // changed = 22 becomes 6, so the higher bits tested for skipping this body are
                    // not forwarded.
                    val columnChanged = changed and 0xe
                    CountryScreensKt.iconTitleSubtitleRow(column, offersIcon, title, detail, composer, columnChanged)
                    CountryScreensKt.iconTitleSubtitleRow(
                        column,
                        BannerIconsKt.location,
                        StringResources.stringResource(2131886340, composer),
                        StringResources.stringResource(2131886341, composer),
                        composer,
                        columnChanged,
                    )
                    composer.Y(1548650610)
                    val distanceUnit = countryChange.distanceUnit
                    // The distance row appears only when the country change carries a unit and the
                    // view model in second has no preferred unit; DistanceUnit.MI selects resource
                    // 2131886332 and any other unit selects 2131886331.
                    if (distanceUnit != null && (second as GkViewModel).preferredDistanceUnit() == null) {
                        CountryScreensKt.iconTitleSubtitleRow(
                            column,
                            BannerIconsKt.distance,
                            StringResources.stringResource(2131886330, composer),
                            StringResources.stringResource(if (distanceUnit == DistanceUnit.MI) 2131886332 else 2131886331, composer),
                            composer,
                            columnChanged,
                        )
                    }
                    // This composer.q(false) matches the composer.Y(1548650610) above, whether or
                    // not the distance row was drawn.
                    composer.q(false)
                    // The foreign-service row is added last and only when
                    // countryChange.foreignService is true, so this list has two to four rows.
                    if (countryChange.foreignService) {
                        CountryScreensKt.iconTitleSubtitleRow(
                            column,
                            BannerIconsKt.foreignService,
                            StringResources.stringResource(2131886338, composer),
                            StringResources.stringResource(2131886339, composer),
                            composer,
                            columnChanged,
                        )
                    }
                }
            }
            6 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // Each entry must be an M5.s_2 whose f, g and h hold an IconAsset, a String
                    // and a Boolean; any other type throws ClassCastException. Every entry becomes
                    // its own column holding an icon toggle, a 6f spacer and a caption.
                    for (entry in second as List<*>) {
                        val triple = entry as M5.s_2
                        val asset = triple.f as IconAsset
                        val title = triple.g as String
                        val active = triple.h as Boolean
                        val alignment = e0.c_2.s
                        val columnPolicy = z.r_2.a(z.j.c, alignment, composer, 48)
                        // Column layout node
                        val keyHash = composer.P
                        val localMap = composer.n()
                        val materialized = e0.a_2.c(composer, modifier)
                        val factory = D0.i_2.b
                        composer.c0()
                        if (composer.O) {
                            composer.m(factory)
                        } else {
                            composer.m0()
                        }
                        S.b_2.w(composer, D0.i_2.f, columnPolicy)
                        S.b_2.w(composer, D0.i_2.e, localMap)
                        val setKeyHash = D0.i_2.g
                        if (composer.O || composer.M() != keyHash) {
                            HashUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                        }
                        S.b_2.w(composer, D0.i_2.d, materialized)
                        // The active flag from each entry is passed straight to the toggle, so the
                        // list decides which icons show as active; this body holds no state of its
                        // own.
                        Components.iconToggle(asset, null, active, false, composer, 0, 10)
                        z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
                        val captionStyle = (composer.l(ConsentTheme.LocalTypography) as AppTypography).caption
                        P.Y0_2.b(title, null, (first as GkColors).textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 65530)
                        composer.q(true)
                    }
                }
            }
            7 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // A null state draws nothing at all, not even the empty text.
                    val state = first as MileageDetailsState?
                    if (state != null) {
                        composer.Y(1278911043)
                        val mileageDetails = state.details
                        // The three distances are summed to choose the empty case. For example,
                        // business 0, approach 0 and personal 0 give 0.0, which shows the empty
                        // text; business 12.5 with the others at 0 gives 12.5 and draws the
                        // details column.
                        val total = mileageDetails.business + mileageDetails.approach + mileageDetails.personal
                        if (total <= 0.0) {
                            val emptyText = StringResources.stringResource(2131886542, composer)
                            val emptyStyle = (composer.l(ConsentTheme.LocalTypography) as AppTypography).emptyState
                            val emptyColor = (composer.l(GkPalettes.LocalColors) as GkColors).textSecondary
                            P.Y0_2.b(
                                emptyText,
                                androidx.compose.ui.platform.a_2.a(
                                    androidx.compose.foundation.layout.b_2.l(modifier, 0.0f, 8f, 0.0f, 0.0f, 13),
                                    "mileage_details_empty",
                                ),
                                emptyColor, 0L, 0L, null, 0L, 0, false, 0, 0, emptyStyle, composer, 48, 0, 65528,
                            )
                            // Both branches call composer.q(false) to match
                            // composer.Y(1278911043): this one after the empty text, and the other
                            // before its column starts.
                            composer.q(false)
                        } else {
                            composer.q(false)
                            // Children of the details column are spaced 12f apart, and the column
                            // has 4f of top padding.
                            val arrangement = z.j.g(12f)
                            val columnModifier = androidx.compose.foundation.layout.b_2.l(modifier, 0.0f, 4f, 0.0f, 0.0f, 13)
                            val columnPolicy = z.r_2.a(arrangement, e0.c_2.r, composer, 6)
                            // Column layout node
                            val keyHash = composer.P
                            val localMap = composer.n()
                            val materialized = e0.a_2.c(composer, columnModifier)
                            val factory = D0.i_2.b
                            composer.c0()
                            if (composer.O) {
                                composer.m(factory)
                            } else {
                                composer.m0()
                            }
                            S.b_2.w(composer, D0.i_2.f, columnPolicy)
                            S.b_2.w(composer, D0.i_2.e, localMap)
                            val setKeyHash = D0.i_2.g
                            if (composer.O || composer.M() != keyHash) {
                                HashUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                            }
                            S.b_2.w(composer, D0.i_2.d, materialized)
                            val language = second as Language
                            MileageDetailsUi.Summary(mileageDetails, language, composer, 0)
                            composer.Y(-1891339351)
                            // The breakdown is drawn only when it has entries. Its
                            // composer.Y(-1891339351) and composer.q(false) wrap the check, so the
                            // group is balanced even when nothing is drawn.
                            if (!mileageDetails.breakdown.isEmpty()) {
                                MileageDetailsUi.Breakdown(mileageDetails, language, composer, 0)
                            }
                            composer.q(false)
                            MileageDetailsUi.Totals(mileageDetails, language, composer, 0)
                            MileageDetailsUi.Chart(mileageDetails.chart, language, composer, 0)
                            composer.Y(-1891334718)
                            // The comparison needs at least two periods: a size of 1 skips it, and
                            // a size of 2 draws it from the whole state, not just from the
                            // details.
                            if (mileageDetails.periods.size > 1) {
                                MileageDetailsUi.PeriodComparison(state, language, composer, 0)
                            }
                            composer.q(false)
                            // composer.q(true) closes the column only after the last optional
                            // group, so every section stays inside it.
                            composer.q(true)
                        }
                    }
                }
            }
            8 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // Each label variant is read in its own group.
                    val groupKey: Int
                    val labelRes: Int
                    // When h() returns 0, group -207643481 with label 2131886479 is used; any
                    // other value uses group -207641945 with 2131886468. The group key and the
                    // label always change together.
                    if ((second as S.d0_2).h() == 0) {
                        groupKey = -207643481
                        labelRes = 2131886479
                    } else {
                        groupKey = -207641945
                        labelRes = 2131886468
                    }
                    val label = StringGroups.groupedString(composer, groupKey, labelRes, composer, false)
                    val requestIcon = BannerIconsKt.request
                    // Unlike kind 10, this button shows the request icon, and first is used
                    // directly as its click action without being remembered.
                    ComposeButtons.LabeledActionButton(label, first as a6.a_2, null, false, requestIcon, 0L, 0L, 0.0f, false, 0.0f, null, composer, 0, 2028)
                }
            }
            9 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    val earnedLabel = StringResources.stringResource(2131886473, composer)
                    val mileageSummary = first as MileageSummary
                    val earned = mileageSummary.earned
                    val language = second as Language
                    // Earnings are formatted as money in the captured language, while the two
                    // distances are formatted with the DistanceUnit read from CacheHolder.cache.
                    StatsKt.statValue(earnedLabel, LocaleFormats.formatMoney(earned, language), false, composer, 0, 4)
                    val approachLabel = StringResources.stringResource(2131886478, composer)
                    val unitLocal = CacheHolder.cache
                    // Both distance rows read the same local through composer.l, so approach and
                    // personal always show the same unit.
                    val approachUnit = composer.l(unitLocal) as DistanceUnit
                    StatsKt.statValue(approachLabel, LocaleFormats.formatUnit(mileageSummary.approach, language, approachUnit), false, composer, 0, 4)
                    val personalLabel = StringResources.stringResource(2131886483, composer)
                    val personalUnit = composer.l(unitLocal) as DistanceUnit
                    StatsKt.statValue(personalLabel, LocaleFormats.formatUnit(mileageSummary.personal, language, personalUnit), false, composer, 0, 4)
                    // Only the count row passes true with 384 and 0, and its value is the raw
                    // count.toString() with no locale formatting.
                    StatsKt.statValue(StringResources.stringResource(2131886470, composer), mileageSummary.count.toString(), true, composer, 384, 0)
                }
            }
            10 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // The simplest button: second supplies the label text and first the click
                    // action, with no icon and nothing remembered.
                    ComposeButtons.LabeledActionButton(second as String, first as a6.a_2, null, false, null, 0L, 0L, 0.0f, false, 0.0f, null, composer, 0, 2044)
                }
            }
            11 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    val label = StringResources.stringResource(2131886782, composer)
                    val referralIcon = BannerIconsKt.referral
                    composer.Y(5004770)
                    val onRequested = first as a6.c_2
                    // The CallbackLambda of kind 3 is rebuilt only when composer.h(onRequested)
                    // reports a change or nothing has been stored yet; composer.q(false) then
                    // closes the composer.Y(5004770) group.
                    val invalid = composer.h(onRequested)
                    var rememberedValue = composer.M()
                    if (invalid || rememberedValue === empty) {
                        rememberedValue = CallbackLambda(3, onRequested)
                        composer.j0(rememberedValue)
                    }
                    val onClick = rememberedValue as a6.a_2
                    composer.q(false)
                    ComposeButtons.LabeledActionButton(label, onClick, null, false, referralIcon, 0L, 0L, 0.0f, false, 0.0f, null, composer, 0, 2028)
                    // The second button's text comes from HashUtils.spacedString, using resource
                    // 2131886785 and an 8f value, and its click action is second, taken as given.
                    ComposeButtons.ButtonWithIconAndText(
                        HashUtils.spacedString(modifier, 8f, composer, 2131886785, composer),
                        second as a6.a_2,
                        null, false, null, 0L, 0L, composer, 0, 252,
                    )
                }
            }
            12 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    val sampleParts = second as SampleParts
                    // Each part becomes one text element in order; an empty parts list draws
                    // nothing.
                    val parts = sampleParts.parts
                    val size = parts.size
                    var index = 0
                    while (index < size) {
                        val item = parts[index]
                        index++
                        val samplePart = item as SamplePart
                        val highlighted = samplePart.highlighted
                        val s = first as GkColors
                        if (highlighted) {
                            composer.Y(-210431364)
                            val badgeStyle = (composer.l(ConsentTheme.LocalTypography) as AppTypography).badge
                            val fontWeight = S0.p_2.h
                            // A highlighted part copies the badge style with S0.A_2.i and the
                            // weight S0.p_2.h, then sits on a highlight background clipped to
                            // badgeCorner with 8f by 2f padding.
                            val style = O0.K_2.a(badgeStyle, 0L, 0L, S0.A_2.i, fontWeight, null, 0L, null, 0, 0, 0L, null, 16777179)
                            val clipped = BackgroundModifiers.clip(modifier, F.e_2.a(ConsentDimens.badgeCorner))
                            val rectangle = l0.n_2.a
                            val padded = androidx.compose.foundation.layout.b_2.i(androidx.compose.foundation.a_2.b(clipped, s.highlight, rectangle), 8f, 2f)
                            P.Y0_2.b(samplePart.text, padded, s.textMuted, 0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65528)
                            composer.q(false)
                        } else {
                            composer.Y(-209989118)
                            val style: O0.K_2
                            // For plain parts, sampleParts.emphasized picks bodyStrong; otherwise
                            // it picks a copy of body with S0.A_2.k. The inner Y group is closed
                            // at the first composer.q(false) and the outer one at the second.
                            if (sampleParts.emphasized) {
                                composer.Y(-1530792338)
                                style = (composer.l(ConsentTheme.LocalTypography) as AppTypography).bodyStrong
                            } else {
                                composer.Y(-1530791256)
                                style = O0.K_2.a(
                                    (composer.l(ConsentTheme.LocalTypography) as AppTypography).body,
                                    0L, 0L, S0.A_2.k, null, null, 0L, null, 0, 0, 0L, null, 16777211,
                                )
                            }
                            composer.q(false)
                            P.Y0_2.b(samplePart.text, null, s.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530)
                            composer.q(false)
                        }
                    }
                }
            }
            13 -> {
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                    val gap = 8f
                    // The column fills the width with 20f and 8f padding, and the same 8f is the
                    // spacing between the two buttons.
                    val padded = androidx.compose.foundation.layout.b_2.i(fillWidth, 20f, gap)
                    val columnPolicy = z.r_2.a(z.j.g(gap), e0.c_2.r, composer, 6)
                    // Column layout node
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = e0.a_2.c(composer, padded)
                    val factory = D0.i_2.b
                    composer.c0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.m0()
                    }
                    S.b_2.w(composer, D0.i_2.f, columnPolicy)
                    S.b_2.w(composer, D0.i_2.e, localMap)
                    val setKeyHash = D0.i_2.g
                    if (composer.O || composer.M() != keyHash) {
                        HashUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    S.b_2.w(composer, D0.i_2.d, materialized)
                    val acceptLabel = StringResources.stringResource(2131886986, composer)
                    val acceptIcon = BannerIconsKt.accept
                    val acceptModifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.c_2.f(modifier, 56f),
                        "profile_suggestion_consent_accept",
                    )
                    // Accept uses first as its click action, the accept icon and a 56f value on
                    // its modifier; decline uses second and 52f. The two tag strings given to the
                    // modifiers tell the buttons apart.
                    ComposeButtons.LabeledActionButton(acceptLabel, first as a6.a_2, acceptModifier, false, acceptIcon, 0L, 0L, 0.0f, false, 0.0f, null, composer, 384, 2024)
                    val declineLabel = StringResources.stringResource(2131886987, composer)
                    val declineModifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.c_2.f(modifier, 52f),
                        "profile_suggestion_consent_decline",
                    )
                    ComposeButtons.ButtonWithIconAndText(declineLabel, second as a6.a_2, declineModifier, false, null, 0L, 0L, composer, 384, 248)
                    // composer.q(true) closes the column after both buttons, so accept always
                    // comes before decline.
                    composer.q(true)
                }
            }
            else -> {
                // Any kind outside 0 to 13 lands here, so an unexpected kind draws a topic chip
                // instead of failing, provided second is a TicketTopic.
                val composer = composerArg as S.o_2
                val changed = (changedBits as Number).toInt()
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.S()
                } else {
                    // The label resource is chosen by SupportComponents.topicLabel from the topic,
                    // and the chip takes three colours from the GkColors in first: primary,
                    // chipContainer and chipContent.
                    val label = StringResources.stringResource(SupportComponents.topicLabel(second as TicketTopic), composer)
                    val s = first as GkColors
                    SupportComponents.TopicChip(label, s.primary, s.chipContainer, s.chipContent, null, null, null, composer, 0, 112)
                }
            }
        }
        // The value is the same for every kind and every skipped call, so callers cannot tell from
        // it which piece was drawn.
        return unit
    }
}
