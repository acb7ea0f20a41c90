/*
 * Shared building blocks of the screens, read as Components.x: a screen with a top bar, cards,
 * section titles, buttons, a checkbox and a hint line. Colours and text styles come from the app
 * theme (LocalGkColors, LocalGkTypography), so every piece follows the palette in use.
 */
package app.icons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Box
import app.offers.Platform
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

object Components {
    /**
     * A full screen: a top bar with a back button, the title and [actions], over [content] in a
     * column that takes the rest of the height.
     */
    @Composable
    fun screen(
        title: String,
        onBack: (() -> Unit)?,
        modifier: Modifier = Modifier,
        actions: @Composable RowScope.() -> Unit = {},
        content: @Composable ColumnScope.() -> Unit,
    ) {
        val colors = LocalGkColors.current
        Column(modifier.fillMaxSize().background(colors.background).statusBarsPadding()) {
            Row(
                Modifier.fillMaxWidth().height(GkDimens.topBarHeight).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (onBack != null) {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("screen_back")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
                    }
                } else {
                    Spacer(Modifier.width(12.dp))
                }
                Text(
                    title,
                    Modifier.weight(1f),
                    color = colors.textPrimary,
                    maxLines = 1,
                    style = LocalGkTypography.current.title,
                )
                actions()
            }
            Column(Modifier.fillMaxWidth().weight(1f), content = content)
        }
    }

    /**
     * A rounded card on the surface colour (or [backgroundColor]) with an optional border; with
     * [onClick] the whole card is clickable.
     */
    @Composable
    fun card(
        modifier: Modifier = Modifier,
        cornerRadius: Dp = GkDimens.cardRadius,
        backgroundColor: Color = Color.Unspecified,
        borderColor: Color? = LocalGkColors.current.lineSoft,
        elevation: Dp = 0.dp,
        contentPadding: PaddingValues = PaddingValues(16.dp),
        onClick: (() -> Unit)? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        val colors = LocalGkColors.current
        Surface(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(cornerRadius),
            color = if (backgroundColor == Color.Unspecified) colors.surface else backgroundColor,
            shadowElevation = elevation,
            border = borderColor?.let { BorderStroke(1.dp, it) },
        ) {
            val clickable = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
            Column(clickable.padding(contentPadding), content = content)
        }
    }

    /** A card of the given [shape] and [padding]. */
    @Composable
    fun GkCard(
        modifier: Modifier = Modifier,
        shape: Shape = RoundedCornerShape(GkDimens.cardRadius),
        padding: PaddingValues = PaddingValues(16.dp),
        content: @Composable ColumnScope.() -> Unit,
    ) {
        val colors = LocalGkColors.current
        Surface(
            modifier = modifier.fillMaxWidth(),
            shape = shape,
            color = colors.surface,
            border = BorderStroke(1.dp, colors.lineSoft),
        ) {
            Column(Modifier.padding(padding), content = content)
        }
    }

    /** The title of a section: small, bold, in the secondary text colour. */
    @Composable
    fun SectionTitle(text: String, modifier: Modifier = Modifier) {
        Text(
            text,
            modifier,
            color = LocalGkColors.current.textSecondary,
            style = LocalGkTypography.current.sectionLabel,
        )
    }

    /**
     * A rounded button of [buttonHeight]: outlined in [ColorTheme.NEUTRAL], filled with the text
     * colour in [ColorTheme.INVERSE]; an [icon] goes before the text.
     */
    @Composable
    fun Button(
        text: String,
        theme: ColorTheme,
        buttonHeight: Dp,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        icon: ImageVector? = null,
        enabled: Boolean = true,
    ) {
        val colors = LocalGkColors.current
        val inverse = theme == ColorTheme.INVERSE
        Surface(
            modifier = modifier.height(buttonHeight),
            shape = RoundedCornerShape(buttonHeight / 2),
            color = if (inverse) colors.textPrimary else colors.surface,
            border = if (inverse) null else BorderStroke(1.dp, colors.line),
            onClick = onClick,
            enabled = enabled,
        ) {
            Row(
                Modifier.padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                val content = if (inverse) colors.background else colors.textPrimary
                if (icon != null) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = content)
                    Spacer(Modifier.width(6.dp))
                }
                Text(text, color = content, maxLines = 1, style = LocalGkTypography.current.label)
            }
        }
    }

    /** A checkbox in the brand colour. */
    @Composable
    fun Checkbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?) {
        val colors = LocalGkColors.current
        androidx.compose.material3.Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier ?: Modifier,
            colors = CheckboxDefaults.colors(checkedColor = colors.brand, uncheckedColor = colors.line, checkmarkColor = colors.onBrand),
        )
    }

    /**
     * A setting row: its [icon], the setting's name ([value]) and, at the end, its current
     * [valueText]; the whole row is clickable.
     */
    @Composable
    fun SettingRow(
        value: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        valueText: String? = null,
        icon: ImageVector? = null,
    ) {
        val colors = LocalGkColors.current
        Row(
            modifier.fillMaxWidth().heightIn(min = 48.dp).clickable(onClick = onClick).padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.textSecondary)
                Spacer(Modifier.width(18.dp))
            }
            Text(value, Modifier.weight(1f), color = colors.textPrimary, style = LocalGkTypography.current.rowTitle)
            if (valueText != null) {
                Text(valueText, color = colors.textSecondary, style = LocalGkTypography.current.rowSubtitle)
            }
        }
    }

    /** A hairline across the width in [color]. */
    @Composable
    fun Divider(color: Color, modifier: Modifier = Modifier) {
        Spacer(modifier.fillMaxWidth().height(1.dp).background(color))
    }

    /** A short hint line in [color]. */
    @Composable
    fun Hint(text: String, color: Color, modifier: Modifier = Modifier) {
        Text(text, modifier, color = color, style = LocalGkTypography.current.caption)
    }

    /**
     * A row of equal-width tabs; the [selected] one is filled with the brand colour. Tapping a tab
     * hands its index to [onSelect] (the stats screen's day/week/month switch).
     */
    @Composable
    fun SegmentedTabs(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
        val colors = LocalGkColors.current
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(colors.control).padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            labels.forEachIndexed { i, label ->
                Text(
                    label,
                    Modifier.weight(1f).clip(RoundedCornerShape(8.dp))
                        .background(if (i == selected) colors.brand else Color.Transparent)
                        .clickable { onSelect(i) }.padding(vertical = 6.dp).testTag("segmented_tab_$i"),
                    color = if (i == selected) colors.onBrand else colors.textSecondary,
                    style = LocalGkTypography.current.label,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    /** The round icon of a source (platform) of [sizeDp] dp. */
    @Composable
    fun EntryIcon(source: Platform, sizeDp: Int) = PlatformIcon(source, sizeDp)

    /** The round icon of [platform], [size] dp across, placed by [modifier]. */
    @JvmStatic
    @Composable
    fun PlatformIcon(platform: Platform, size: Int, modifier: Modifier = Modifier) =
        app.icons.PlatformIcon(platform, size.dp, modifier)

    /**
     * A horizontal bar filled to [share] (0..1) in [color] (the brand colour when null) over the
     * track colour; [delayMs] is kept for callers that stagger bars and is not animated here.
     */
    @Composable
    fun ShareBar(share: Float, color: Color?, delayMs: Long, height: Dp) {
        val colors = LocalGkColors.current
        Box(Modifier.fillMaxWidth().height(height).clip(RoundedCornerShape(height / 2)).background(colors.track)) {
            Box(Modifier.fillMaxWidth(share.coerceIn(0f, 1f)).height(height).background(color ?: colors.brand))
        }
    }
}
