/*
 * Builds the Compose pieces that show which platforms are in beta or lack automatic support,
 * driven by a PlatformLimits value per platform. The small pill tags betaTag and noAutoTag share
 * one renderer, platformItem, and limitTags chooses among them. platformRules makes the same
 * choice but uses full-width explanatory rows from ruleRow. limitsHint is a tappable row that
 * passes control to its caller, which can open limitsSheet. The sheet groups the preset platforms
 * into beta and no-auto sections and closes through one callback, from either its Done button or
 * dismissal. Colors and type styles are read from LocalGkColors and LocalAppTypography at
 * composition time.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.offers.Platform
import app.offers.PlatformLimits
import app.ui.PaywallSheet
import app.ui.components.PrimaryButton
import app.ui.theme.ConsentDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

/**
 * Shared sizes: LOWER_MARGIN_SHEET is the fixed tag height, LOWER_MARGIN the tag icon size, and
 * SMALL_SPACING the icon size in rule rows, sections and the hint.
 */
internal val LOWER_MARGIN_SHEET = 20.dp
internal val LOWER_MARGIN = 12.dp
internal val SMALL_SPACING = 16.dp

@Composable
internal fun betaTag(
    modifier: Modifier = Modifier,
) {
    // The beta tag uses the brand palette (brand container fill, brand border, strong brand text)
    // and has no leading icon.
    val colors = LocalGkColors.current
    platformItem(
        text = stringResource(R.string.platform_tag_beta),
        style = TagStyle(
            background = colors.brandContainer,
            border = colors.brandBorder,
            text = colors.brandTextStrong,
        ),
        leadingIcon = null,
        testTag = "platform_tag_beta",
        modifier = modifier,
    )
}

@Composable
internal fun noAutoTag(
    modifier: Modifier = Modifier,
) {
    // The no-auto tag uses the neutral palette (surface fill, outline-variant border, plain text
    // color) and is led by the no-auto icon.
    val colors = LocalGkColors.current
    platformItem(
        text = stringResource(R.string.platform_tag_no_auto),
        style = TagStyle(colors.surface, colors.lineSoft, colors.textPrimary),
        leadingIcon = AppIcons.PanTool,
        testTag = "platform_tag_no_auto",
        modifier = modifier,
    )
}

@Composable
internal fun limitTags(
    limits: PlatformLimits,
    modifier: Modifier = Modifier,
) {
    // Nothing is emitted, not even an empty Row, when hasLimits() is false, so callers need not
    // guard the call.
    if (!limits.hasLimits) return

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The beta tag comes first, then no-auto; a platform with both flags shows both tags 4dp
        // apart.
        if (limits.beta) {
            betaTag()
        }
        if (!limits.autoAvailable) {
            noAutoTag()
        }
    }
}

@Composable
internal fun platformItem(
    text: String,
    style: TagStyle,
    leadingIcon: ImageVector?,
    testTag: String,
    modifier: Modifier,
) {
    // Modifier order matters here. clip comes before background, so the rectangular fill is cut to
    // the rounded shape. The border is drawn on the same shape. padding comes last, so only the
    // content is inset and the fill still reaches the edges.
    val shape = RoundedCornerShape(ConsentDimens.tagCorner)
    Row(
        modifier = modifier
            .height(LOWER_MARGIN_SHEET)
            .clip(shape)
            .background(style.background, RectangleShape)
            .border(1.dp, style.border, shape)
            .padding(horizontal = 8.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its 3dp gap are added only when an icon is given, so betaTag's label sits
        // directly after the 8dp horizontal padding.
        leadingIcon?.let {
            Icon(
                imageVector = it,
                contentDescription = null,
                modifier = Modifier.size(LOWER_MARGIN),
                tint = style.text,
            )
            Spacer(modifier = Modifier.width(3.dp))
        }
        // The label is kept to one line with no wrapping, so a long label is clipped rather than
        // growing past the fixed tag height. The tag text style is overridden to 11sp semibold.
        Text(
            text = text,
            color = style.text,
            softWrap = false,
            maxLines = 1,
            style = LocalAppTypography.current.labelSmall.copy(fontSize = 11.sp, fontWeight = FontWeight.SemiBold),
        )
    }
}

@Composable
internal fun platformRules(
    platform: Platform,
    limits: PlatformLimits,
    modifier: Modifier = Modifier,
) {
    // Same early return as limitTags: no Column and no spacing are emitted when there are no
    // limits.
    if (!limits.hasLimits) return

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (limits.beta) {
            ruleRow(
                icon = AppIcons.Info,
                text = stringResource(R.string.platform_rules_beta),
                testTag = "platform_rules_beta",
            )
        }
        // The no-auto rule text is formatted with the platform's display name, which is why
        // platformRules takes the Platform as well as its limits.
        if (!limits.autoAvailable) {
            ruleRow(
                icon = AppIcons.PanTool,
                text = stringResource(R.string.platform_rules_no_auto, platform.displayName),
                testTag = "platform_rules_no_auto",
            )
        }
    }
}

@Composable
internal fun ruleRow(
    icon: ImageVector,
    text: String,
    testTag: String,
) {
    val colors = LocalGkColors.current
    // Same clip, then background, then border order as platformItem, but with the card corner
    // radius and a row that fills the full width.
    val shape = RoundedCornerShape(ConsentDimens.cardCorner)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.brandContainer, RectangleShape)
            .border(1.dp, colors.brandBorder, shape)
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(SMALL_SPACING),
            tint = colors.brandTextStrong,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = text,
            color = colors.brandTextStrong,
            style = LocalAppTypography.current.body,
        )
    }
}

@Composable
internal fun limitsHint(
    onLearnMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalGkColors.current
    // heightIn keeps the row at least 44dp tall as a touch target. clickable comes after clip, so
    // the press indication follows the rounded corners. It comes before padding, so the padded
    // area is tappable too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clip(RoundedCornerShape(ConsentDimens.hintCorner))
            .clickable(role = Role.Button, onClick = onLearnMore)
            .padding(vertical = 6.dp)
            .testTag("platform_limits_hint"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = AppIcons.Info,
            contentDescription = null,
            modifier = Modifier.size(SMALL_SPACING),
            tint = colors.textTertiary,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight with fill = false lets the hint text shrink and wrap to leave room for the link
        // text, without stretching when the hint is short. The link text has no click handler of
        // its own; the whole row is the button.
        Text(
            text = stringResource(R.string.platform_limits_hint),
            modifier = Modifier.weight(weight = 1f, fill = false),
            color = colors.textPrimary,
            style = LocalAppTypography.current.body,
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.platform_limits_hint_link),
            color = colors.link,
            style = LocalAppTypography.current.caption,
        )
    }
}

@Composable
internal fun limitsSheet(
    presetPlatforms: ArrayList<Platform>,
    limitsByPlatform: Map<Platform, PlatformLimits>,
    onDismiss: () -> Unit,
) {
    // Dismissing the sheet and tapping Done both call onDismiss, so the caller handles closing in
    // one place.
    PaywallSheet(onDismiss = onDismiss) {
        limitsSheetContent(
            presetPlatforms = presetPlatforms,
            limitsByPlatform = limitsByPlatform,
            onDone = onDismiss,
        )
    }
}

@Composable
internal fun limitsSheetContent(
    presetPlatforms: ArrayList<Platform>,
    limitsByPlatform: Map<Platform, PlatformLimits>,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalGkColors.current
    // distinct() drops repeated platforms before filtering. Because of the safe call, a platform
    // missing from limitsByPlatform is left out of both lists, since null == true and null ==
    // false are both false. A platform flagged both ways appears in both sections. For example,
    // presets [A, B, A], with A beta and no-auto and B absent from the map, give betaPlatforms [A]
    // and noAutoPlatforms [A].
    val betaPlatforms = presetPlatforms.distinct().filterTo(ArrayList()) { limitsByPlatform[it]?.beta == true }
    val noAutoPlatforms = presetPlatforms.distinct().filterTo(ArrayList()) { limitsByPlatform[it]?.autoAvailable == false }
    Column(
        modifier = modifier
            .fillMaxWidth(1f)
            .testTag("platform_limits_sheet"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.platform_limits_sheet_title),
            color = colors.textPrimary,
            style = LocalAppTypography.current.title,
        )
        Spacer(modifier = Modifier.height(14.dp))
        // Each section and its trailing 10dp gap appear only when its list is non-empty. The
        // title, the note and the Done button are always shown, even if both lists are empty.
        if (betaPlatforms.isNotEmpty()) {
            section(
                icon = {
                    Icon(
                        imageVector = AppIcons.Info,
                        contentDescription = null,
                        modifier = Modifier.size(SMALL_SPACING),
                        tint = LocalGkColors.current.brandTextStrong,
                    )
                },
                title = stringResource(R.string.platform_limits_sheet_beta),
                items = betaPlatforms,
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        if (noAutoPlatforms.isNotEmpty()) {
            section(
                icon = {
                    Icon(
                        imageVector = AppIcons.PanTool,
                        contentDescription = null,
                        modifier = Modifier.size(SMALL_SPACING),
                        tint = LocalGkColors.current.textPrimary,
                    )
                },
                title = stringResource(R.string.platform_limits_sheet_no_auto),
                items = noAutoPlatforms,
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        Spacer(modifier = Modifier.height(4.dp))
        val notice = stringResource(R.string.platform_limits_sheet_note)
        Text(
            text = notice,
            color = colors.textTertiary,
            style = LocalAppTypography.current.body,
        )
        Spacer(modifier = Modifier.height(16.dp))
        PrimaryButton(
            text = stringResource(R.string.platform_limits_sheet_done),
            onClick = onDone,
            modifier = Modifier.testTag("platform_limits_sheet_done"),
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun section(
    icon: @Composable () -> Unit,
    title: String,
    items: ArrayList<Platform>,
) {
    val colors = LocalGkColors.current
    val shape = RoundedCornerShape(ConsentDimens.cardCorner)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.surface, RectangleShape)
            .border(1.dp, colors.outline, shape)
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The icon slot is invoked first, so the caller decides the image and tint shown at the
        // top of each section.
        icon()
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = title,
            color = colors.textPrimary,
            style = LocalAppTypography.current.label,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // FlowRow moves platform names onto a new line when they overflow the width. It leaves 6dp
        // between names and between lines, and keeps the order of items, which follows
        // presetPlatforms.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            items.forEach { platform ->
                Text(
                    text = platform.displayName,
                    color = colors.textPrimary,
                    style = LocalAppTypography.current.caption,
                )
            }
        }
    }
}

@Composable
internal fun iconText(text: String, modifier: Modifier) {
    val colors = LocalGkColors.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The no-auto icon is always shown ahead of the text, whatever text is passed in.
        Icon(
            imageVector = AppIcons.PanTool,
            contentDescription = null,
            modifier = Modifier.size(SMALL_SPACING),
            tint = colors.textPrimary,
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = text,
            color = colors.textPrimary,
            style = LocalAppTypography.current.caption,
        )
    }
}

// Joins platform names for display; more than two names are summarised with a plural resource.
@Composable
internal fun summarizePlatforms(platforms: List<Platform>): String {
    val names = platforms.map { it.displayName }
    // Traced cases: [] gives "" and [A] gives "A". [A, B] uses the two-item string with A and B.
    // [A, B, C, D] uses the plural resource with quantity 2 and format arguments A, B, 2, so only
    // the first two names are written out.
    return when {
        names.isEmpty() -> ""
        names.size == 1 -> names.first()
        names.size == 2 -> {
            val first = names[0]
            val second = names[1]
            stringResource(R.string.platform_limits_sheet_list_two, first, second)
        }
        names.size <= 2 -> {
            val first = names.dropLast(1).joinToString(", ")
            val second = names.last()
            "$first, $second"
        }
        else -> pluralStringResource(
            R.plurals.platform_limits_sheet_list_more,
            names.size - 2,
            names[0],
            names[1],
            names.size - 2,
        )
    }
}
