/*
 * Draws one of seven small pieces chosen by kind, with every colour taken from the shared GkColors
 * plan: an icon with a description, a trailing icon, an icon with text, a status pill, a section
 * title, an avatar beside a two-line column, and, for any other kind, a second section title. The
 * state check at the top decides whether anything is drawn at all.
 */
package app.vehicles2

import app.icons.Components
import app.icons.goodIcon
import app.icons.headerIcon
import app.icons.trailingIcon
import app.support2.SupportComponents
import app.ui.StringResources
import app.ui.theme.AppTypography
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors

/**
 * kind has no range check, so any value outside 0 to 5 falls through to the last branch, which
 * draws a section title.
 */
class VehicleSectionLambda(
    @JvmField val plan: GkColors,
    @JvmField val kind: Int
) : a6.e_2<Any?, Any?, Any?> {
    /**
     * composer and changed arrive as Any? and are cast, so a non-Number changed or a composer of
     * another type throws before anything is drawn.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val c = composer as S.o_2
        // changed is masked with 3, and only 2 together with c.C() returning true skips to c.S().
        // For example, changed 2 may skip, while changed 3 gives 3 and always draws.
        if (((changed as Number).toInt() and 3) != 2 || !c.C()) {
            when (this.kind) {
                0 -> {
                    // The resource string is passed as the icon's description, with headerIcon
                    // drawn in textSecondary.
                    val description = StringResources.get(2131886846, c)
                    P.I_2.a(0, 4, plan.textSecondary, c, null, description, headerIcon)
                }
                1 -> {
                    // A trailingIcon in textTertiary, with the values 10 and 20 applied to the
                    // base modifier.
                    P.I_2.a(
                        432,
                        0,
                        plan.textTertiary,
                        c,
                        androidx.compose.foundation.layout.c_2.i(
                            androidx.compose.foundation.layout.b_2.l(e0.n_2.a, 10f, 0f, 0f, 0f, 14),
                            20f
                        ),
                        null,
                        trailingIcon
                    )
                }
                2 -> {
                    // Kinds 2 and 3 take the content colour from plan.good and plan.consider
                    // respectively.
                    val text = StringResources.get(2131886177, c)
                    Components.iconText(0, 8, plan.good.content, c, null, text, goodIcon)
                }
                3 -> {
                    Components.statusPill(
                        StringResources.get(2131886721, c),
                        null,
                        plan.consider.content,
                        null,
                        0L,
                        c,
                        0,
                        58
                    )
                }
                // This branch and the default differ only in the resource string; both use
                // sectionTitle and textPrimary.
                4 -> {
                    val text = StringResources.get(2131887490, c)
                    P.Y0_2.b(
                        text,
                        null,
                        plan.textPrimary,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (c.l(ConsentTheme.LocalTypography) as AppTypography).sectionTitle,
                        c,
                        0,
                        0,
                        65530
                    )
                }
                5 -> {
                    SupportComponents.avatar(44, null, null, c, 6, 6)
                    // The column spaces its children by 4. The avatar comes before it, so the
                    // column is not inside the avatar.
                    val columnArrangement = z.j.g(4f)
                    val modifier = e0.n_2.a
                    val columnPolicy = z.r_2.a(columnArrangement, e0.c_2.r, c, 6)
                    val keyHash = c.P
                    val compositionLocals = c.n()
                    val materialized = e0.a_2.c(c, modifier)
                    val constructor = D0.i_2.b
                    // Same order as in the other layouts: c0, then m with the constructor when c.O
                    // is true and m0 otherwise, then the policy, locals, key hash and modifier
                    // writes. This c0 must stay paired with the c.q(true) below.
                    c.c0()
                    if (c.O) c.m(constructor)
                    else c.m0()
                    S.b_2.w(c, D0.i_2.f, columnPolicy)
                    S.b_2.w(c, D0.i_2.e, compositionLocals)
                    val setKeyHash = D0.i_2.g
                    // The key hash is written only when c.O is true or c.M() differs from the
                    // value read from c.P before c0.
                    if (c.O || c.M() != keyHash) {
                        AppStateCompanion.setCompositeKeyHash(keyHash, c, keyHash, setKeyHash)
                    }
                    S.b_2.w(c, D0.i_2.d, materialized)
                    val title = StringResources.get(2131887415, c)
                    val typography = ConsentTheme.LocalTypography
                    // Title in emphasisText with brandTextStrong; the subtitle below uses
                    // captionText with brandText, both from the same typography local.
                    P.Y0_2.b(
                        title,
                        null,
                        plan.brandTextStrong,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (c.l(typography) as AppTypography).emphasisText,
                        c,
                        0,
                        0,
                        65530
                    )
                    val subtitle = StringResources.get(2131887414, c)
                    P.Y0_2.b(
                        subtitle,
                        null,
                        plan.brandText,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (c.l(typography) as AppTypography).captionText,
                        c,
                        0,
                        0,
                        65530
                    )
                    // Closes the column opened above, so both text lines belong to it.
                    c.q(true)
                }
                else -> {
                    val text = StringResources.get(2131887525, c)
                    P.Y0_2.b(
                        text,
                        null,
                        plan.textPrimary,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (c.l(ConsentTheme.LocalTypography) as AppTypography).sectionTitle,
                        c,
                        0,
                        0,
                        65530
                    )
                }
            }
        } else {
            // Reached only when the check above finds changed masked with 3 equal to 2 and c.C()
            // true.
            c.S()
        }
        return Unit
    }
}
