/*
 * Builds the paywall bottom sheet and its parts. BenefitCard resolves a subtitle and the theme
 * colors, then passes a card as the content of PaywallSheet. PaywallSheet opens a sheet with the
 * theme's sheet background, a shared handle, and the caller's content wrapped together with the
 * current style. FooterSection draws a small bar, and CheckBoxOutlineBlank builds an outlined
 * checkbox vector once and caches it in a top-level variable. The composables share one
 * restartable shape: per-parameter change bits decide whether the body runs, and a restart repeats
 * the call with the low bit of changed set.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.schedule.ui.ComposeIconHolder

var cachedIcon: ImageVector? = null

@Composable
fun PaywallSheet(onDismiss: () -> Unit, content: ComposableLambda, composer: Composer, changed: Int) {
    composer.startRestartGroup(-913426921)
    var flags: Int
    // Bits the caller already supplied for a parameter are kept. Only when none are present does
    // the composer compare the instance itself.
    if ((changed and 6) == 0) {
        flags = changed or (if (composer.changedInstance(onDismiss)) 4 else 2)
    } else {
        flags = changed
    }
    if ((changed and 48) == 0) {
        flags = flags or (if (composer.changedInstance(content)) 32 else 16)
    }
    if ((flags and 19) != 18 || !composer.skipping) {
        val sheetState = P.w0_2.f(6, 2, composer)
        val style = ComposeIconHolder.currentStyle(composer)
        val spacing = ConsentDimens.defaultSpacing
        P.w0_2.a(onDismiss, null, sheetState, 0.0f, F.e_2.c(), (composer.consume(ThemeLocals.colors) as ThemeColors).sheetBackground, 0L, 0.0f, 0L, PaywallSingletons.sheetHandle, null, null, composableLambda(composer, -801445196, true, SheetContent(2, style, content)), composer, (flags and 14) or 805306368)
    } else {
        composer.skipToGroupEnd()
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope { nextComposer, _ ->
            PaywallSheet(onDismiss, content, nextComposer, changed or 1)
        }
    }
}

@Composable
fun BenefitCard(icon: ImageVector, title: String, benefit: String, onDismiss: () -> Unit, onTrial: () -> Unit, onPlans: () -> Unit, trialDays: Int, subtitle: String?, composer: Composer, changed: Int) {
    composer.startRestartGroup(-804939163)
    var s1: String? = subtitle
    val flags: Int = changed or (if (composer.changed(icon)) 4 else 2) or (if (composer.changed(title)) 32 else 16) or
        (if (composer.changed(benefit)) 256 else 128) or (if (composer.changedInstance(onTrial)) 16384 else 8192) or
        (if (composer.changedInstance(onPlans)) 131072 else 65536) or (if (composer.changed(trialDays)) 1048576 else 524288) or
        4194304
    if ((flags and 4793491) != 4793490 || !composer.skipping) {
        composer.startDefaults()
        // Defaults are resolved only on a fresh call. A restart arrives with the low bit set and
        // carries the subtitle resolved earlier, so the defaults group is skipped and s1 keeps
        // that value.
        if ((changed and 1) == 0 || composer.defaultsInvalid) {
            s1 = stringResource(2131886822, composer)
        } else {
            composer.skipToGroupEnd()
        }
        composer.endDefaults()
        val colors = composer.consume(ThemeLocals.colors) as ThemeColors
        // The card gets the resolved subtitle, the theme colors and every callback except
        // onDismiss, which goes to the sheet itself.
        PaywallSheet(onDismiss, composableLambda(composer, -107223031, true, PaywallCard(s1, colors, title, benefit, trialDays, onTrial, onPlans, icon)), composer, 54)
    } else {
        composer.skipToGroupEnd()
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope { nextComposer, _ ->
            BenefitCard(icon, title, benefit, onDismiss, onTrial, onPlans, trialDays, s1, nextComposer, changed or 1)
        }
    }
}

@Composable
fun FooterSection(changed: Int, composer: Composer) {
    composer.startRestartGroup(1148119125)
    // Changed is the only input, so the body is skipped only when the caller passes zero and the
    // composer is skipping.
    if ((changed != 0) || !composer.skipping) {
        val m = Modifier
        val fullWidth = m.fillMaxWidth(1.0f)
        Box(fullWidth, e0.c_2.j, false) {
            // Drag handle bar
            Box(
                m.padding(top = 10.dp, bottom = 6.dp)
                    .size(40.dp, 4.dp)
                    .clip(F.e_2.a(2))
                    .background((composer.consume(ThemeLocals.colors) as ThemeColors).handle, RectangleShape)
            )
        }
    } else {
        composer.skipToGroupEnd()
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope { nextComposer, _ ->
            FooterSection(changed or 1, nextComposer)
        }
    }
}

val CheckBoxOutlineBlank: ImageVector
    get() {
        // Later reads return the first instance built, so the path below runs only while
        // cachedIcon is null.
        cachedIcon?.let {
            return it
        }
        val builder = ImageVector.Builder("Outlined.CheckBoxOutlineBlank", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
        val fillType = DefaultFillType
        val fill: SolidColor = SolidColor(Color.Black)
        val path = PathBuilder()
        // The first subpath traces the inner square between (5,5) and (19,19).
        path.moveTo(19.0f, 5.0f)
        path.verticalLineToRelative(14.0f)
        path.horizontalLineTo(5.0f)
        path.verticalLineTo(5.0f)
        path.horizontalLineToRelative(14.0f)
        // The second subpath is the outer square from 3 to 21, with corners rounded by 2 units. It
        // winds opposite to the inner square, so under the default non-zero fill the inner square
        // becomes a hole and a frame 2 units thick remains.
        path.moveToRelative(0.0f, -2.0f)
        path.horizontalLineTo(5.0f)
        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
        path.verticalLineToRelative(14.0f)
        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        path.horizontalLineToRelative(14.0f)
        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        path.verticalLineTo(5.0f)
        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
        path.close()
        builder.addPath(path.nodes, fill = fill)
        val iconBuild = builder.build()
        cachedIcon = iconBuild
        return iconBuild
    }
