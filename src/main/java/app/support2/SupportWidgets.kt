/*
 * Small controls the support screens share that the shared components don't cover: the filled
 * button with a loading state, an icon button, a spinner, the attachment and quick-action chips, a
 * platform badge, the strip of images attached to a draft with their upload state, and the sheet
 * that offers the photo picker. Like SupportComponents they read colors and text styles from the
 * theme where they are called.
 */
package app.support2

import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.data.remote.ChatAction
import app.ui.theme.GkColors
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/** What the message rows of the chat and of a ticket need: opening an attachment by its URL. */
interface SupportMessageActions {
    /**
     * The lambda receives the attachment's URL as a plain String. The row calls it, and the
     * implementer decides what opening means.
     */
    val onOpenAttachment: (String) -> Unit
}

/** How strongly a round badge is tinted. */
enum class BubbleListener {
    /**
     * The entries are declared in the order STRONG, SOFT, MUTED, so their ordinals run 0 to 2 in
     * that order.
     */
    STRONG,
    SOFT,
    MUTED,
}

/** Whether the system has animations turned off (animator duration scale 0). */
@Composable
fun isReduceMotionEnabled(): Boolean {
    // The setting is read once per content resolver and kept by remember. If the user changes the
    // animation scale while the screen is shown, this value won't change until the resolver does.
    val resolver = LocalContext.current.contentResolver
    return remember(resolver) {
        // A missing setting falls back to 1f and so counts as motion on. Only an exact 0 counts as
        // off, so a scale of 0.5 still reports animations enabled.
        Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
    }
}

/** The text style of the support screens' main buttons. */
@Composable
fun ticketButtonTextStyle(): TextStyle = LocalGkTypography.current.button

/** A small brand-colored progress spinner. */
@Composable
fun AppSpinner(color: Color, size: Dp = 18.dp) {
    // The stroke stays 2dp at every size, so the 16dp spinner in CaptureStrip looks relatively
    // heavier than the 20dp one in AppButton.
    CircularProgressIndicator(modifier = Modifier.size(size), color = color, strokeWidth = 2.dp)
}

/**
 * A full-width pill button; while [loading] it shows a spinner instead of its label and ignores
 * taps. A disabled button is drawn at 40% opacity.
 */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = LocalGkColors.current.brand,
    contentColor: Color = LocalGkColors.current.onBrand,
    height: Dp = 52.dp,
    textStyle: TextStyle = LocalGkTypography.current.button,
    leadingIcon: ImageVector? = null,
    loading: Boolean = false,
) {
    // A radius of half the height gives a stadium shape. At the default 52dp height the corners
    // are 26dp.
    val shape = RoundedCornerShape(height / 2)
    // Clicks are off when the button is disabled or loading, but the 0.4 alpha applies only when
    // it is disabled and not loading. For example, enabled = false with loading = true gives no
    // taps and full opacity.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(shape)
            .background(containerColor)
            .clickable(enabled = enabled && !loading, role = Role.Button, onClick = onClick)
            .alpha(if (enabled || loading) 1f else 0.4f)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner replaces both the icon and the label. The Row keeps its fixed height, so the
        // button doesn't change size when loading starts or stops.
        if (loading) {
            AppSpinner(contentColor, 20.dp)
        } else {
            if (leadingIcon != null) {
                // The icon has no content description, so the label alone names the button for
                // accessibility.
                Icon(imageVector = leadingIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = contentColor)
                Spacer(Modifier.width(8.dp))
            }
            Text(text = text, color = contentColor, style = textStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** A 48dp round icon button. */
@Composable
fun AppIconButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = LocalGkColors.current.textPrimary,
    enabled: Boolean = true,
) {
    // The 24dp icon sits in a 48dp clipped circle, which leaves a 12dp margin on each side and
    // keeps the ripple round.
    Box(
        modifier = modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.4f),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = icon, contentDescription = contentDescription, modifier = Modifier.size(24.dp), tint = tint)
    }
}

/** The attach button left of the chat input. */
@Composable
fun AttachButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // AttachButton passes its enabled flag straight through, so a disabled attach button is drawn
    // at 0.4 alpha by AppIconButton.
    AppIconButton(
        icon = SupportIcons.Image,
        contentDescription = stringResource(R.string.support_attach),
        onClick = onClick,
        modifier = modifier,
        tint = LocalGkColors.current.textSecondary,
        enabled = enabled,
    )
}

/** A bordered chip with one line of text, for an attachment of a message. */
@Composable
fun ActionChip(
    text: String,
    height: Dp,
    horizontalPadding: Dp,
    cornerRadius: Dp,
    onClick: () -> Unit,
) {
    // The chip is capped at 220dp wide, and longer text ends in an ellipsis. The icon is always
    // the image icon, whatever the text says.
    val colors = LocalGkColors.current
    val shape = RoundedCornerShape(cornerRadius)
    Row(
        modifier = Modifier
            .height(height)
            .widthIn(max = 220.dp)
            .clip(shape)
            .background(colors.surface)
            .border(1.dp, colors.line, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = SupportIcons.Image, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.textSecondary)
        Spacer(Modifier.width(6.dp))
        Text(text = text, color = colors.textPrimary, style = LocalGkTypography.current.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A quick action an assistant reply offers. */
@Composable
fun QuickActionChip(action: ChatAction, colors: GkColors, onClick: () -> Unit) {
    // Because this when is an expression over the enum, it must cover every ChatAction. Adding an
    // entry stops the build until it gets a label here.
    val label = stringResource(
        when (action) {
            ChatAction.OPEN_MODULE_STATUS -> R.string.support_action_module_status
            ChatAction.ENABLE_MODULE_ALERT -> R.string.support_action_module_alert
            ChatAction.ATTACH_CAPTURE -> R.string.support_action_attach
        },
    )
    // pill is 999dp, which the shape scales down, so the chip always has round ends, even when it
    // grows past its 36dp minimum height.
    val shape = RoundedCornerShape(SupportDimens.pill)
    Box(
        modifier = Modifier
            .heightIn(min = 36.dp)
            .clip(shape)
            .background(colors.brandContainer)
            .border(1.dp, colors.brandBorder, shape)
            .clickable(role = Role.Button, onClick = onClick)
            .testTag("chat_action_${action.name.lowercase()}")
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, color = colors.brandText, style = LocalGkTypography.current.labelMedium)
    }
}

/** A neutral pill telling how many conversation messages a ticket would carry. */
@Composable
fun TranscriptCountChip(count: Int) {
    val colors = LocalGkColors.current
    // The first count picks the plural form, and the second fills the count into that form's
    // format argument.
    labeledIconRow(
        text = pluralStringResource(R.plurals.support_transcript_messages, count, count),
        background = colors.surface2,
        content = colors.textSecondary,
        border = colors.line,
        at = Modifier,
    )
}

/**
 * The images attached to a draft, in a scrolling row: each shows its name and its state, with a
 * remove button, and a retry button when its upload failed. Nothing is drawn without captures.
 */
@Composable
fun CaptureStrip(captures: List<Capture>, onRemove: (String) -> Unit, onRetry: ((String) -> Unit)?) {
    // An empty list returns before the Row, so no padding or empty scrolling area is left behind.
    if (captures.isEmpty()) return
    val colors = LocalGkColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(start = 12.dp, top = 8.dp, end = 12.dp)
            .testTag("capture_strip"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (capture in captures) {
            val shape = RoundedCornerShape(SupportDimens.chip)
            // failed drives four things: the red border, the warning icon, the failure text in
            // place of the name, and whether the retry button appears.
            val failed = capture.status == CaptureStatus.FAILED
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .clip(shape)
                    .background(colors.surface)
                    .border(1.dp, if (failed) colors.bad.color else colors.line, shape)
                    .testTag("capture_${capture.id}")
                    .padding(start = 10.dp, end = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                when (capture.status) {
                    // PREPARING and UPLOADING look the same, a brand-colored spinner. Only READY
                    // and FAILED show an icon.
                    CaptureStatus.PREPARING, CaptureStatus.UPLOADING -> AppSpinner(colors.brand, 16.dp)
                    CaptureStatus.READY -> Icon(SupportIcons.Image, null, Modifier.size(16.dp), tint = colors.good.content)
                    CaptureStatus.FAILED -> Icon(SupportIcons.Warning, null, Modifier.size(16.dp), tint = colors.bad.content)
                }
                Spacer(Modifier.width(6.dp))
                Text(
                    text = if (failed) stringResource(capture.failure ?: R.string.support_capture_failed) else capture.name,
                    modifier = Modifier.widthIn(max = 140.dp),
                    color = if (failed) colors.bad.content else colors.textPrimary,
                    style = LocalGkTypography.current.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Passing null for onRetry hides retry on every capture. Otherwise, only failed
                // ones show it, and the callback receives the capture's id.
                if (failed && onRetry != null) {
                    Box(
                        modifier = Modifier.size(36.dp).clip(CircleShape).clickable { onRetry(capture.id) }
                            .testTag("capture_retry_${capture.id}"),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(SupportIcons.Refresh, stringResource(R.string.support_capture_retry), Modifier.size(18.dp), tint = colors.textSecondary)
                    }
                }
                // The remove button appears on captures in every state, including while they
                // upload. The 2dp end padding keeps its 36dp target close to the chip's edge.
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape).clickable { onRemove(capture.id) }
                        .testTag("capture_remove_${capture.id}"),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(SupportIcons.Close, stringResource(R.string.support_capture_remove), Modifier.size(18.dp), tint = colors.textSecondary)
                }
            }
        }
    }
}

/**
 * The sheet that offers where to attach images from: the photo picker, up to [remaining] more.
 * A tap on the dimmed backdrop closes it.
 */
@Composable
fun CaptureSheet(remaining: Int, onGallery: () -> Unit, onClose: () -> Unit) {
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    // The backdrop fills the screen and closes the sheet on any tap outside it. indication = null
    // stops a ripple from flashing across the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.scrim.copy(alpha = 0.6f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose),
        contentAlignment = Alignment.BottomCenter,
    ) {
        val shape = RoundedCornerShape(topStart = SupportDimens.sheet, topEnd = SupportDimens.sheet)
        // The sheet's own empty click handler takes taps inside the sheet, so they don't fall
        // through to the backdrop and close it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(colors.surface)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .testTag("capture_sheet")
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(text = stringResource(R.string.support_capture_sheet_title), color = colors.textPrimary, style = typography.titleMedium)
            // The remaining count both selects the plural form and fills its number.
            Text(
                text = pluralStringResource(R.plurals.support_capture_remaining, remaining, remaining),
                color = colors.textSecondary,
                style = typography.bodySmall,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .clip(RoundedCornerShape(SupportDimens.cardRadius))
                    .background(colors.surface2)
                    .clickable(enabled = remaining > 0, role = Role.Button, onClick = onGallery)
                    .testTag("capture_sheet_gallery")
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(SupportIcons.Image, null, Modifier.size(22.dp), tint = colors.brand)
                Spacer(Modifier.width(12.dp))
                Text(text = stringResource(R.string.support_capture_gallery), color = colors.textPrimary, style = typography.itemTitle)
            }
        }
    }
}

/** A tappable row with a leading icon, a label and a chevron. */
@Composable
fun NavigationRow(text: String, modifier: Modifier, leadingIcon: ImageVector, onClick: () -> Unit) {
    val colors = LocalGkColors.current
    // NavigationRow has no default for modifier, so every caller must pass one. weight(1f) on the
    // label pushes the chevron to the far end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(leadingIcon, null, Modifier.size(22.dp), tint = colors.brand)
        Spacer(Modifier.width(12.dp))
        Text(text = text, modifier = Modifier.weight(1f), color = colors.textPrimary, style = LocalGkTypography.current.rowTitle)
        Icon(SupportIcons.ChevronRight, null, Modifier.size(20.dp), tint = colors.textTertiary)
    }
}

/** A compact button of an icon and a label, for top bars. */
@Composable
fun IconLabelButton(icon: ImageVector, text: String, tint: Color, modifier: Modifier, onClick: () -> Unit) {
    // The row is at least 48dp tall for touch. The icon has no content description, since the text
    // already names the action.
    Row(
        modifier = modifier
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(SupportDimens.pill))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = tint)
        Spacer(Modifier.width(6.dp))
        Text(text = text, color = tint, style = LocalGkTypography.current.labelMedium)
    }
}

/** A screen's top bar: back, title and optional trailing actions, then a divider. */
@Composable
fun SupportTopBar(title: String, onBack: () -> Unit, modifier: Modifier = Modifier, actions: @Composable RowScope.() -> Unit = {}) {
    val colors = LocalGkColors.current
    Column(modifier = modifier.fillMaxWidth()) {
        // The title takes the leftover width through weight(1f) and ends in an ellipsis, so the
        // trailing actions keep their full size at the end of the row.
        Row(
            modifier = Modifier.fillMaxWidth().height(60.dp).padding(start = 4.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIconButton(SupportIcons.ArrowBack, stringResource(R.string.support_back), onBack, Modifier.testTag("support_back"))
            Spacer(Modifier.width(4.dp))
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = colors.textPrimary,
                style = LocalGkTypography.current.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // actions runs in this Row's RowScope, so callers can use weight or align on what they
            // add.
            actions()
        }
        // A 1dp box in the divider color runs the full width under the bar.
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.divider))
    }
}
