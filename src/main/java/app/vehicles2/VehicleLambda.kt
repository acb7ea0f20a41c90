/*
 * Renders two layouts through one callable class. The three-argument c entry point casts its
 * arguments and runs invoke when kind is 0, or invokeCard for any other kind. The constructor that
 * built the object sets kind and fixes the runtime types of subject, extra, note and footer, so a
 * field means different things in the two branches. The kind 0 path draws a logo and highlight
 * box, formatted heading and intro text, three icon rows, a card whose content is a
 * PlanCardLambda, and a footnote whose version comes from the view model's platform list. The kind
 * 1 path draws an upper-cased title with an optional promotion badge, the note with an optional
 * suffix, and the label below them.
 */
package app.vehicles2

import androidx.compose.foundation.layout.LayoutWeightElement
import app.gk.state.GkViewModel
import app.icons.Components
import app.icons.ScreenUi
import app.icons.detailIcon
import app.icons.goodIcon
import app.icons.highlightIcon
import app.icons.secondaryDetailIcon
import app.offers.ModuleInfo
import app.offers.Platform
import app.ui.BackgroundModifiers
import app.ui.IconRow
import app.ui.StringResources
import app.ui.theme.AppTypography
import app.ui.theme.ConsentDimens
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors
import java.util.Locale

// kind 0 draws the platform screen content, kind 1 the content of a plan card.
class VehicleLambda : a6.f_2<Any?, Any?, Any?, Any?> {
    /**
     * Fixed by the constructor rather than passed in, so it always matches the argument types
     * stored in the other fields; c treats every value other than 0 as the card layout.
     */
    @JvmField val kind: Int
    /**
     * A Platform for kind 0 and the title String for kind 1; each path casts it to its own type,
     * so a mismatched kind fails with a ClassCastException.
     */
    @JvmField val subject: Any?
    @JvmField val plan: GkColors
    /**
     * Kind 0 formats it into the first icon row, and kind 1 draws it as the detail line under the
     * row.
     */
    @JvmField val label: String
    /**
     * For kind 0, the GkViewModel searched for the footnote version; for kind 1, the optional
     * promotion text.
     */
    @JvmField val extra: Any?
    @JvmField val selected: Boolean
    /**
     * Kind 0 passes it on, cast, to PlanCardLambda; kind 1 draws it as the price text and needs a
     * non-null String.
     */
    @JvmField val note: Any?
    @JvmField val footer: Any?

    constructor(
        subject: Platform,
        plan: GkColors,
        label: String,
        extra: GkViewModel,
        selected: Boolean,
        note: a6.c_2<*, *>,
        footer: S.Y_2<*>
    ) {
        kind = 0
        this.subject = subject
        this.plan = plan
        this.label = label
        this.extra = extra
        this.selected = selected
        this.note = note
        this.footer = footer
    }

    /**
     * Builds the card variant: every argument is text, and a null extra or footer drops the badge
     * or suffix.
     */
    constructor(
        plan: GkColors,
        label: String,
        subject: String,
        selected: Boolean,
        extra: String?,
        note: String,
        footer: String?
    ) {
        kind = 1
        this.plan = plan
        this.label = label
        this.subject = subject
        this.selected = selected
        this.extra = extra
        this.note = note
        this.footer = footer
    }

    /**
     * p3 is read as any Number and narrowed to Int; both branches return Unit because c returns
     * Any?.
     */
    override fun c(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.kind) {
            0 -> {
                invoke(p1 as z.t_2, p2 as S.o_2, (p3 as Number).toInt())
                return Unit
            }
            else -> {
                invokeCard(p1 as z.t_2, p2 as S.o_2, (p3 as Number).toInt())
                return Unit
            }
        }
    }

    private fun invoke(columnScope: z.t_2, composer: S.o_2, changed: Int) {
        // Drawing is skipped only when changed masked with 0x11 equals 16 and composer.C() returns
        // true; then only composer.S() runs. For example, changed 16 can skip, while changed 17
        // gives 17 and always draws.
        if ((changed and 0x11) != 16 || !composer.C()) {
            val centerVertically = e0.c_2.p
            val modifier = e0.n_2.a
            // Every nested layout in this file follows the same order: read composer.P and
            // composer.n() before composer.c0(), call m with the shared constructor when
            // composer.O is true and m0 otherwise, then write the measure policy, locals, key hash
            // and modifier.
            val rowPolicy = z.c0_2.a(z.j.a, centerVertically, composer, 48)
            val rowKeyHash = composer.P
            val rowLocals = composer.n()
            val rowModifier = e0.a_2.c(composer, modifier)
            val constructor = D0.i_2.b
            composer.c0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.m0()
            }
            val setMeasurePolicy = D0.i_2.f
            S.b_2.w(composer, setMeasurePolicy, rowPolicy)
            val setLocals = D0.i_2.e
            S.b_2.w(composer, setLocals, rowLocals)
            val setKeyHash = D0.i_2.g
            // The key hash is written only when composer.O is true or composer.M() differs from
            // the value read from composer.P before c0.
            if (composer.O || composer.M() != rowKeyHash) {
                AppStateCompanion.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = D0.i_2.d
            S.b_2.w(composer, setModifier, rowModifier)
            val platform = this.subject as Platform
            Components.platformLogo(platform, 56, null, composer, 48, 4)
            val gap = 12f
            // The 12 value serves both as this gap and as the argument to F.e_2.a used to clip the
            // highlight box.
            z.c_2.d(composer, androidx.compose.foundation.layout.c_2.m(modifier, gap))
            val inset = BackgroundModifiers.clip(androidx.compose.foundation.layout.c_2.i(modifier, 40f), F.e_2.a(gap))
            val plan = this.plan
            val rectangle = l0.n_2.a
            // The box background is plan.consider.container, and the icon inside it uses
            // plan.consider.content.
            val boxBackground = androidx.compose.foundation.a_2.b(inset, plan.consider.container, rectangle)
            val boxPolicy = z.n_2.d(e0.c_2.j, false)
            val boxKeyHash = composer.P
            val boxLocals = composer.n()
            val boxModifier = e0.a_2.c(composer, boxBackground)
            composer.c0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.m0()
            }
            S.b_2.w(composer, setMeasurePolicy, boxPolicy)
            S.b_2.w(composer, setLocals, boxLocals)
            if (composer.O || composer.M() != boxKeyHash) {
                AppStateCompanion.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            S.b_2.w(composer, setModifier, boxModifier)
            val icon = highlightIcon
            P.I_2.a(432, 0, plan.consider.content, composer, androidx.compose.foundation.layout.c_2.i(modifier, 22f), null, icon)
            // These two q(true) calls pair with the two c0 calls above, closing the box first and
            // then the row, so the text that follows is not part of the row.
            composer.q(true)
            composer.q(true)
            z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 18f))
            val displayName: String = platform.displayName
            // Heading and intro both format displayName into resources; the heading uses
            // textPrimary, the intro textSecondary.
            val heading = StringResources.format(2131886648, arrayOf<Any?>(displayName), composer)
            val typography = ConsentTheme.LocalTypography
            val headingStyle = (composer.l(typography) as AppTypography).heading
            P.Y0_2.b(heading, null, plan.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0, headingStyle, composer, 0, 0, 65530)
            z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 10f))
            val intro = StringResources.format(2131886642, arrayOf<Any?>(displayName), composer)
            val bodyStyle = (composer.l(typography) as AppTypography).bodyText
            P.Y0_2.b(intro, null, plan.textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530)
            z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 20f))
            // Only the first row uses label; the second formats displayName, and the third is a
            // plain resource string with no arguments.
            IconRow(goodIcon, plan.good.content, StringResources.format(2131886647, arrayOf<Any?>(this.label), composer), composer, 0)
            IconRow(detailIcon, plan.textSecondary, StringResources.format(2131886644, arrayOf<Any?>(displayName), composer), composer, 0)
            IconRow(secondaryDetailIcon, plan.textSecondary, StringResources.get(2131886645, composer), composer, 0)
            z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 16f))
            val cardRadius = ConsentDimens.cardRadius
            val padding = 14f
            Components.card(
                null, cardRadius, 0L, null, 0.0f, z.Y_2(padding, padding, padding, padding), null,
                a0.k_2.d(
                    -1876419497,
                    PlanCardLambda(plan, this.selected, this.note as a6.c_2<*, *>, this.footer as S.Y_2<*>),
                    composer
                ),
                composer, 12779568, 93
            )
            // padding 14 is reused as the height of the spacer after the card.
            z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, padding))
            // Linear search for the first ModuleInfo whose platform is the same instance (===), so
            // an equal but distinct Platform object does not match; every element is cast to
            // ModuleInfo.
            val iterator = (this.extra as GkViewModel).getPlatformList().iterator()
            var next: Any? = null
            while (iterator.hasNext()) {
                val candidate: Any? = iterator.next()
                if ((candidate as ModuleInfo).platform === platform) {
                    next = candidate
                    break
                }
            }
            // When nothing matches, including when the list is empty, version falls back to a
            // fixed string literal.
            val moduleInfo = next as ModuleInfo?
            val version: Any?
            if (moduleInfo != null) {
                version = moduleInfo.version
            } else {
                version = "v3.8.1"
            }
            // The footnote always receives two arguments: the version and a fixed second string.
            val footnote = StringResources.format(2131886643, arrayOf<Any?>(version, "20 h 52"), composer)
            val captionStyle = (composer.l(ConsentTheme.LocalTypography) as AppTypography).captionText
            P.Y0_2.b(footnote, null, plan.textTertiary, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 65530)
        } else {
            composer.S()
        }
    }

    /**
     * Lays out a row holding a weighted title column and a price column, then a spacer and the
     * label; this uses the same open and close order as invoke.
     */
    private fun invokeCard(columnScope: z.t_2, composer: S.o_2, changed: Int) {
        // The same test as in invoke, written the other way around: mask 0x11, value 16, and
        // composer.C().
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.S()
        } else {
            val centerVertically = e0.c_2.p
            val modifier = e0.n_2.a
            val rowPolicy = z.c0_2.a(z.j.a, centerVertically, composer, 48)
            val rowKeyHash = composer.P
            val rowLocals = composer.n()
            val rowModifier = e0.a_2.c(composer, modifier)
            val constructor = D0.i_2.b
            composer.c0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.m0()
            }
            val setMeasurePolicy = D0.i_2.f
            S.b_2.w(composer, setMeasurePolicy, rowPolicy)
            val setLocals = D0.i_2.e
            S.b_2.w(composer, setLocals, rowLocals)
            val setKeyHash = D0.i_2.g
            if (composer.O || composer.M() != rowKeyHash) {
                AppStateCompanion.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = D0.i_2.d
            S.b_2.w(composer, setModifier, rowModifier)
            if (!(1.0f > 0.0)) {
                A.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill true makes the title column take the width of the row that the
            // price column leaves over.
            val element = LayoutWeightElement(1.0f, true)
            val arrangement = z.j.c
            val titlePolicy = z.r_2.a(arrangement, e0.c_2.r, composer, 0)
            val titleKeyHash = composer.P
            val titleLocals = composer.n()
            val titleModifier = e0.a_2.c(composer, element)
            composer.c0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.m0()
            }
            S.b_2.w(composer, setMeasurePolicy, titlePolicy)
            S.b_2.w(composer, setLocals, titleLocals)
            if (composer.O || composer.M() != titleKeyHash) {
                AppStateCompanion.setCompositeKeyHash(titleKeyHash, composer, titleKeyHash, setKeyHash)
            }
            S.b_2.w(composer, setModifier, titleModifier)
            // Locale.ROOT keeps upper-casing independent of the device locale, so under a Turkish
            // locale i does not become a dotted İ.
            val upperCase = (this.subject as String).uppercase(Locale.ROOT)
            val typography = ConsentTheme.LocalTypography
            val labelStyle = (composer.l(typography) as AppTypography).labelText
            val plan = this.plan
            val titleColor: Long
            // selected changes only the title colour: brandTextStrong when true, textTertiary when
            // false.
            if (this.selected) {
                titleColor = plan.brandTextStrong
            } else {
                titleColor = plan.textTertiary
            }
            P.Y0_2.b(upperCase, null, titleColor, 0L, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 65530)
            // Y here and q(false) below bracket the badge group. The badge and its 6 spacer appear
            // only when the text contains a non-whitespace character, so "  " draws nothing.
            composer.Y(-1314391622)
            val promotion = this.extra as String?
            if (promotion != null && !promotion.isBlank()) {
                z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
                ScreenUi.promotionBadge(promotion, androidx.compose.ui.platform.a_2.a(modifier, "plan_promotion_badge"), composer, 48, 0)
            }
            composer.q(false)
            // Closes the title column so that the price column opens beside it within the row.
            composer.q(true)
            val pricePolicy = z.r_2.a(arrangement, e0.c_2.t, composer, 48)
            val priceKeyHash = composer.P
            val priceLocals = composer.n()
            val priceModifier = e0.a_2.c(composer, modifier)
            composer.c0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.m0()
            }
            S.b_2.w(composer, setMeasurePolicy, pricePolicy)
            S.b_2.w(composer, setLocals, priceLocals)
            if (composer.O || composer.M() != priceKeyHash) {
                AppStateCompanion.setCompositeKeyHash(priceKeyHash, composer, priceKeyHash, setKeyHash)
            }
            S.b_2.w(composer, setModifier, priceModifier)
            val valueStyle = (composer.l(typography) as AppTypography).valueText
            P.Y0_2.b(this.note as String, null, plan.textPrimary, 0L, 0L, null, 0L, 0, false, 0, 0, valueStyle, composer, 0, 0, 65530)
            // A null footer draws nothing, but unlike the badge an empty or blank string still
            // draws a caption.
            composer.Y(1437493227)
            val suffix = this.footer as String?
            if (suffix != null) {
                val captionStyle = (composer.l(typography) as AppTypography).captionText
                P.Y0_2.b(suffix, null, plan.textTertiary, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 65530)
            }
            // Receives false, true, true, the same flags that the q calls use to close a group and
            // then two layouts; the spacer and label after it are drawn below the row.
            T0.o_2.r(composer, false, true, true)
            z.c_2.d(composer, androidx.compose.foundation.layout.c_2.f(modifier, 8f))
            val detailStyle = (composer.l(typography) as AppTypography).detailText
            // The label uses detailText in textSecondary, after an 8 spacer.
            P.Y0_2.b(this.label, null, plan.textSecondary, 0L, 0L, null, 0L, 0, false, 0, 0, detailStyle, composer, 0, 0, 65530)
        }
    }
}
