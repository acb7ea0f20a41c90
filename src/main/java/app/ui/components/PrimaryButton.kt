/*
 * The app's main call-to-action button: full width, brand colored, with a spinner in place of the
 * label while loading. A disabled button is drawn at disabledAlpha.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Alpha is 1 when the button is enabled or loading. Only a disabled button that is not loading is
 * dimmed to disabledAlpha (0.4 by default), so a loading button keeps its full color.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    disabledAlpha: Float = 0.4f,
    loading: Boolean = false,
) {
    val colors = LocalGkColors.current
    // The disabled colors equal the enabled ones, so the alpha is the only visible sign of a
    // disabled button, while enabled = false still blocks clicks. loading does not disable the
    // button itself; a caller that wants to block repeated taps also passes enabled = false.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .fillMaxWidth()
            .height(GkDimens.buttonHeight)
            .alpha(if (enabled || loading) 1f else disabledAlpha),
        shape = RoundedCornerShape(GkDimens.cornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.brand,
            contentColor = colors.onBrand,
            disabledContainerColor = colors.brand,
            disabledContentColor = colors.onBrand,
        ),
    ) {
        // The 20 dp spinner replaces the label, and the fixed buttonHeight keeps the button the
        // same height when it swaps in.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = colors.onBrand, strokeWidth = 2.dp)
        } else {
            Text(text, style = LocalGkTypography.current.button)
        }
    }
}
