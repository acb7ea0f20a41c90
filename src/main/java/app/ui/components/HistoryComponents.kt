/*
 * Pieces of the offer history screens (app/schedule/ui/HistoryScreenKt.kt): the dialog that holds
 * a filter's options, the platform badge that leads a row, the verdict's icon, label, colors and
 * reason, and the icons of a provisional verdict and of an empty history.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.R
import app.format.Language
import app.gk.state.LocalDistanceUnit
import app.messages.RuleMessages
import app.offers.Evaluation
import app.offers.Platform
import app.offers.Verdict
import app.ui.theme.BannerStyle
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** A dialog on the surface color holding the caller's content; a tap outside calls onDismiss. */
@Composable
fun OptionDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(20.dp), color = LocalGkColors.current.surface) {
            Box(Modifier.padding(horizontal = 20.dp, vertical = 12.dp)) { content() }
        }
    }
}

/** The platform's initial in a rounded square. */
@Composable
fun PlatformBadge(platform: Platform) {
    val colors = LocalGkColors.current
    Box(
        Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(colors.surface2),
        contentAlignment = Alignment.Center,
    ) {
        Text(platform.displayName.take(1), color = colors.textPrimary, style = LocalGkTypography.current.labelBold)
    }
}

/** The colors of a verdict; [tint] colors its icon and text. */
class VerdictPalette(val style: BannerStyle) {
    val tint: Color get() = style.content
}

@Composable
fun verdictPalette(verdict: Verdict): VerdictPalette {
    val colors = LocalGkColors.current
    return VerdictPalette(
        when (verdict) {
            Verdict.GOOD -> colors.good
            Verdict.CONSIDER -> colors.consider
            Verdict.BAD -> colors.bad
        },
    )
}

fun verdictIcon(verdict: Verdict): ImageVector = when (verdict) {
    Verdict.GOOD -> Icons.Filled.CheckCircle
    Verdict.CONSIDER -> Icons.Filled.Warning
    Verdict.BAD -> Icons.Filled.Close
}

@Composable
fun verdictLabel(verdict: Verdict): String = when (verdict) {
    Verdict.GOOD -> stringResource(R.string.states_good)
    Verdict.CONSIDER -> stringResource(R.string.states_consider)
    Verdict.BAD -> stringResource(R.string.states_bad)
}

/** Why the offer got its verdict: the first failing, near or unchecked rule, else the verdict itself. */
@Composable
fun verdictReason(evaluation: Evaluation, lang: Language): String {
    val unit = LocalDistanceUnit.current
    val problem = evaluation.problems().firstOrNull() ?: return verdictLabel(evaluation.verdict)
    return RuleMessages.describeRule(problem, lang, unit) { it }
}

/** The icon of a verdict given while some rules could not be checked. */
val provisionalIcon: ImageVector get() = Icons.Filled.Info

/** The icon of an empty history. */
val historyEmptyIcon: ImageVector get() = Icons.Filled.DateRange
