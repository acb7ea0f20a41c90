/*
 * Emits one of two composable bodies chosen by contentKind, with payload read as a GkViewModel in
 * the switch body and as GkColors for the hint colour in the text column. The switch body keeps a
 * PreferenceSetter that writes mainSwitchEnabled and hands it to Components.toggleSwitch. The
 * column lays out a title and, only when showHeader is false, a hint, both styled from the
 * AppTypography read through ConsentTheme.typography.
 */
package app.vehicles2

import D0.g_2
import D0.h_2
import D0.i_2
import G4.t3_2
import O0.K_2
import P.Y0_2
import S.V0_2
import S.b_2
import S.j0_2
import S.k_2
import S.o_2
import app.gk.state.GkViewModel
import app.icons.Components
import app.ui.theme.AppTypography
import app.ui.theme.ConsentTheme
import app.ui.theme.GkColors
import e0.a_2
import e0.c_2
import e0.n_2
import e0.q_2
import z.j
import z.r_2
import z.s_2

/** Composable content bodies, selected by [contentKind]. */
class ScreenContent3(
    val contentKind: Int,
    val payload: Any?,
    val showHeader: Boolean,
) : Function2<o_2, Int, Any?> {
    override fun invoke(composer: o_2, frameIndex: Int): Any? {
        when (contentKind) {
            0 -> {
                // The body is bypassed for composer.S only when the low two bits of frameIndex
                // equal 2 and composer.C is true; for example frameIndex 6 gives 6 and 3 = 2,
                // while 7 gives 3.
                if ((frameIndex and 3) == 2 && composer.C()) {
                    composer.S()
                } else {
                    composer.Y(5004770)
                    val viewModel = payload as GkViewModel
                    val changed = composer.j(viewModel)
                    var remembered = composer.M()
                    // remember the checked-change callback per view model
                    if (changed || remembered === k_2.a) {
                        // A new setter is built and stored only when changed is true or the stored
                        // value is k_2.a; otherwise the earlier instance is reused.
                        remembered = PreferenceSetter(viewModel, 0)
                        composer.j0(remembered)
                    }
                    val onCheckedChange = remembered as Function1<Any?, Any?>
                    composer.q(false)
                    // The first argument is showHeader, not a view-model value, while the callback
                    // writes mainSwitchEnabled.
                    Components.toggleSwitch(showHeader, onCheckedChange, null, composer, 0, 4)
                }
                return Unit
            }
            else -> {
                if ((frameIndex and 3) == 2 && composer.C()) {
                    composer.S()
                } else {
                    // column holding a title and, unless showHeader is set, a hint line
                    val modifier = n_2.a
                    val measurePolicy: s_2 = r_2.a(j.c, c_2.r, composer, 0)
                    val compositeKeyHash = composer.P
                    val localMap: j0_2 = composer.n()
                    val materializedModifier: q_2 = a_2.c(composer, modifier)
                    val nodeConstructor: h_2 = i_2.b
                    composer.c0()
                    if (composer.O) {
                        composer.m(nodeConstructor)
                    } else {
                        composer.m0()
                    }
                    b_2.w(composer, i_2.f, measurePolicy)
                    b_2.w(composer, i_2.e, localMap)
                    val setKeyHash: g_2 = i_2.g
                    // The hash is applied again only when composer.O is true or the stored value
                    // differs from compositeKeyHash.
                    if (composer.O || composer.M() != compositeKeyHash) {
                        AppStateCompanion.applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    b_2.w(composer, i_2.d, materializedModifier)
                    val title = t3_2.c(2131887251, composer)
                    val typographyLocal: V0_2 = ConsentTheme.typography
                    Y0_2.b(title, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, (composer.l(typographyLocal) as AppTypography).titleStyle, composer, 0, 0, 65534)
                    composer.Y(-599186316)
                    // payload is cast to GkColors only on this path, so a payload of another type
                    // fails only when showHeader is false.
                    if (!showHeader) {
                        val hint = t3_2.c(2131887257, composer)
                        val hintStyle: K_2 = (composer.l(typographyLocal) as AppTypography).hintStyle
                        Y0_2.b(hint, null, (payload as GkColors).hintColor, 0L, 0L, null, 0L, 0, false, 0, 0, hintStyle, composer, 0, 0, 65530)
                    }
                    // This call runs whether or not the hint was drawn, matching the Y call before
                    // the showHeader check.
                    composer.q(false)
                    composer.q(true)
                }
                return Unit
            }
        }
    }
}
