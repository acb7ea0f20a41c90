/*
 * Compose building blocks for the app's buttons and progress spinners, styled from the Gk theme
 * locals for colors, typography and dimensions. Each button builds a Box or Row whose modifier
 * chain sets size, clip shape, background or border and click handling, then places an Icon, Text
 * or spinner inside. While loading, LabeledActionButton swaps its label for AnimatedSpinner plus a
 * loading string, and uses isPressedState to decide when to make the swap. AnimatedSpinner asks
 * isAnimationDisabled whether the system animator scale is zero; if it is, the spinner draws a
 * still arc instead of a moving one.
 */
package app.icons

import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

import android.provider.Settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R

// Stroke width of the progress spinners.
val ButtonSpacing: Dp = 3.dp

/**
 * A thin wrapper that forwards to AnimatedSpinner, so it also falls back to a static arc when
 * system animations are off.
 */
@Composable
fun LoadingIndicator(
    color: Color,
    size: Dp = 20.dp
) {
    AnimatedSpinner(
        color = color,
        size = size
    )
}

/**
 * Round 44dp icon button whose tint and background change while it is pressed.
 */
@Composable
fun IconTextButton(
    icon: ImageVector,
    label: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalGkColors.current.textSecondary,
    pressedColor: Color = color,
    pressedBackground: Color = LocalGkColors.current.surface2,
    enabled: Boolean = true
) {
    // Passed to clickable below, so the press events it emits can be watched here. It is
    // remembered so the same source survives recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    var isPressed by remember { mutableStateOf(false) }
    LaunchedEffect(interactionSource) {
        // Press sets the flag and Release or Cancel clears it, so a drag off the button still
        // restores the idle look. Other interaction types leave the flag unchanged.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> isPressed = true
                is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
            }
        }
    }
    // Because indication is null there is no ripple, so this background swap and the icon's tint
    // swap are the only press feedback.
    val currentBackground = if (isPressed) pressedBackground else Color.Transparent

    // Alpha comes after clickable in the chain. A disabled button is drawn at 40% opacity and
    // ignores clicks, but keeps its 44dp size.
    Box(
        modifier = modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(currentBackground)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .alpha(if (enabled) 1.0f else 0.4f),
        contentAlignment = Alignment.Center
    ) {
        // The label doubles as the accessibility description; passing null leaves the icon
        // unannounced.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(22.dp),
            tint = if (isPressed) pressedColor else color
        )
    }
}

/**
 * Compact icon button with no text.
 */
@Composable
fun IconButton(
    icon: ImageVector,
    label: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = LocalGkColors.current.accent
) {
    // Unlike IconTextButton, this uses the default clickable indication and has no disabled state.
    Box(
        modifier = modifier
            .size(GkDimens.iconButtonSize)
            .clip(RoundedCornerShape(28.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
    }
}

/**
 * Text button, optionally with a leading icon.
 */
@Composable
fun TextWithIcon(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    height: Dp,
    icon: ImageVector? = null
) {
    val colors = LocalGkColors.current
    // A corner radius of half the height makes a pill shape, so a height of 48dp gives 24dp
    // corners. Padding comes after clickable, so the 20dp side insets can still be tapped.
    Row(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(height / 2))
            .background(colors.accent)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null description because the label text already names the action.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.onAccent
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = label,
            color = colors.onAccent,
            style = LocalGkTypography.current.button
        )
    }
}

/**
 * Draws a ring in the given color over a track of the same color at 25% alpha, with stroke width
 * ButtonSpacing. The default for animationsDisabled is read from system settings in the caller's
 * composition.
 */
@Composable
fun AnimatedSpinner(
    color: Color,
    size: Dp = 20.dp,
    animationsDisabled: Boolean = isAnimationDisabled()
) {
    val sizeModifier = Modifier.size(size)
    val trackColor = color.copy(alpha = 0.25f)

    // When animations are disabled, a determinate indicator fixed at 0.75 shows three quarters of
    // the ring with no motion. A gapSize of 0 makes the arc meet the track directly.
    if (animationsDisabled) {
        // Fallback for accessibility (reduced/disabled animations).
        CircularProgressIndicator(
            progress = { 0.75f },
            modifier = sizeModifier,
            color = color,
            strokeWidth = ButtonSpacing,
            trackColor = trackColor,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp
        )
    } else {
        // The indeterminate form animates continuously for as long as it is composed.
        CircularProgressIndicator(
            modifier = sizeModifier,
            color = color,
            strokeWidth = ButtonSpacing,
            trackColor = trackColor,
            strokeCap = StrokeCap.Butt
        )
    }
}

/**
 * Full-width outlined text button.
 */
@Composable
fun ClickableText(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalGkColors.current.textPrimary
) {
    // The same 28dp rounded shape is used for the clip and the border, so the outline follows the
    // clipped edge and the click ripple stays inside it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(GkDimens.outlinedButtonHeight)
            .clip(RoundedCornerShape(28.dp))
            .border(1.dp, LocalGkColors.current.outline, RoundedCornerShape(28.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = color,
            style = LocalGkTypography.current.outlinedButton
        )
    }
}

/**
 * Tappable row holding a label and an optional trailing icon.
 * When [loading] is true, shows a spinner and the loading label instead.
 */
@Composable
fun LabeledActionButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    color: Color = LocalGkColors.current.brand,
    textColor: Color = LocalGkColors.current.onBrand,
    disabledAlpha: Float = 0.5f,
    loading: Boolean = false,
    height: Dp = GkDimens.buttonHeight,
    textStyle: TextStyle = LocalGkTypography.current.button
) {
    // Resolved here because the semantics block below is not a composable context and cannot call
    // stringResource.
    val loadingString = stringResource(R.string.loading_text)
    // showLoading is false on the first composition where loading turns true. It becomes true one
    // recomposition later, after the effect inside isPressedState runs. When loading turns false,
    // it drops to false at once.
    val showLoading = isPressedState(loading)

    // With enabled = false and loading = false, the row is drawn at disabledAlpha (0.5 by
    // default). While loading it stays fully opaque, but clicks are off in both cases because
    // clickable requires enabled && !loading.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .alpha(if (!enabled && !loading) disabledAlpha else 1.0f)
            .clip(RoundedCornerShape(height / 2))
            .background(color)
            .clickable(enabled = enabled && !loading, onClick = onClick)
            .semantics {
                // Only while loading does the row carry the loading string as its content
                // description; otherwise no description is set at this level.
                if (loading) {
                    contentDescription = loadingString
                }
            }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both checks are needed. In the first frame after loading turns true, showLoading is
        // still false, so the label branch is drawn.
        if (loading && showLoading) {
            // Spinner in place of the label.
            AnimatedSpinner(color = textColor)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = loadingString,
                color = textColor,
                style = textStyle
            )
        } else {
            Text(
                text = label,
                color = textColor,
                style = textStyle
            )
            // The icon trails the text here, whereas in TextWithIcon it leads.
            if (icon != null) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = textColor
                )
            }
        }
    }
}

/**
 * Full-width outlined button with an optional leading icon.
 */
@Composable
fun ButtonWithIconAndText(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    textColor: Color = LocalGkColors.current.accent,
    background: Color = LocalGkColors.current.surface2
) {
    isPressedState(false)
    val typography = LocalGkTypography.current

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(GkDimens.outlinedButtonHeight)
            .clip(RoundedCornerShape(28.dp))
            .background(background)
            .border(1.dp, LocalGkColors.current.outline, RoundedCornerShape(28.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .semantics { contentDescription = label }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = textColor
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        // Keeps every other attribute of the button text style but takes its font size from the
        // outlined-button style.
        Text(
            text = label,
            color = textColor,
            style = typography.button.copy(fontSize = typography.outlinedButton.fontSize)
        )
    }
}

/**
 * Full-width rounded text button without a background.
 */
@Composable
fun TextRowButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalGkColors.current.link
) {
    // A height of 52dp with 26dp corners (half the height) gives fully round ends. There is no
    // background or border.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(26.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = color,
            style = LocalGkTypography.current.link
        )
    }
}

/**
 * Returns initialValue only once the effect has stored it. The state starts false, and a
 * LaunchedEffect keyed on initialValue copies the value in after the composition commits, which
 * causes one more recomposition. Going from false to true, it returns false first and then true on
 * the next pass. Going from true to false, it returns false at once because the && stops at
 * initialValue.
 */
@Composable
fun isPressedState(initialValue: Boolean): Boolean {
    val isPressedState = remember { mutableStateOf(false) }
    LaunchedEffect(initialValue) {
        isPressedState.value = initialValue
    }
    return initialValue && isPressedState.value
}

/**
 * Returns true only when the system animator duration scale is exactly 0. The read defaults to 1f
 * when the setting is absent, so a missing value counts as animations on.
 */
@Composable
fun isAnimationDisabled(): Boolean {
    val contentResolver = LocalContext.current.contentResolver
    // Cached per content resolver, so the setting is read once and not read again on later
    // recompositions while the resolver stays the same.
    return remember(contentResolver) {
        Settings.Global.getFloat(
            contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        ) == 0f
    }
}
