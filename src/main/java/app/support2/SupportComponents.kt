/*
 * Builds the small Compose pieces the support screens draw: circular icon and initials bubbles,
 * bordered callout cards, a section header framed by lines, a bordered text input, compact label
 * pills, selectable pill rows and a round action button. Every composable reads its colours from
 * GkPalettes.typefaces.current and its text styles from LocalGkTypography.current where it
 * is called, so each piece follows the theme in effect at that point. labeledIconRow is the shared
 * base for the topic, priority, status and topic-title pills, which only pick its text, colours
 * and leading icon. Plain helpers map ticket topics to string resources and names to Platform
 * entries, and supportTopics fixes the order in which topics are offered.
 */
@file:JvmName("SupportComponents")
package app.support2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.data.remote.TicketStatus
import app.data.remote.TicketTopic
import app.icons.PlatformIcon
import app.offers.Platform
import app.schedule.ui.DateFormatting
import app.ui.theme.GkPalettes
import app.ui.theme.LocalGkTypography

// Small shared composables used across the support screens: icon bubbles, letter avatars,
// section headers, labelled pills, selectable rows and the text input.

/** The order in which support topics are offered. */
val supportTopics: List<TicketTopic> = listOf(
    TicketTopic.MODULE,
    TicketTopic.BILLING,
    TicketTopic.RULES,
    TicketTopic.REFUND,
    TicketTopic.ACCOUNT_DELETION,
    TicketTopic.OTHER,
)

/** Avatars at least this large use the larger initials style. */
val LARGE_TEXT_MEASUREMENT_WIDTH_THRESHOLD_DP: Dp = 36.dp

/** Multi-line inputs taller than this align their content to the top instead of centring it. */
val EXPANDED_CONTENT_ALIGNMENT_THRESHOLD_DP: Dp = 52.dp

/**
 * Height of the compact pills. labeledIconRow halves it to 13 dp for the corner radius, which
 * gives fully rounded ends.
 */
val COMPACT_CONTROL_SIZE_DP: Dp = 26.dp
/**
 * Minimum height of actionButton's outer Box. A row drawn at the default 40 dp sits centred inside
 * 48 dp of layout space.
 */
val DEFAULT_CONTROL_SIZE_DP: Dp = 48.dp

/**
 * Share of a tintedIcon bubble that the icon fills. For example, a 40 dp bubble draws a 22 dp icon
 * (40 × 0.55).
 */
private const val STATUS_ICON_SIZE_FACTOR = 0.55f
/**
 * choiceItem's chevron is drawn at half the button size, so a 56 dp button gets a 28 dp chevron.
 */
private const val HALF_FRACTION = 0.5f

/**
 * One dp stroke used for every border and for the section header's two lines.
 */
private const val BORDER_WIDTH_DP = 1
/**
 * Minimum width and height of countLabel. A one-digit count stays a 22 dp circle, and longer
 * counts widen it into a pill.
 */
private const val ICON_CONTAINER_SIZE_DP = 22
private const val CHOICE_ICON_SIZE_DP = 15
private const val CALLOUT_ICON_SIZE_DP = 20
/**
 * Default actionButton height, converted to Float for its cta parameter.
 */
private const val CHOICE_ROW_HEIGHT_DP = 40
/**
 * Alpha of the brand fill behind a selected actionButton row. Unselected rows use the plain
 * background instead.
 */
private const val CHOICE_ROW_FILL_ALPHA = 0.16f
/**
 * Gap that labeledIconRow puts between its icon, leading content and label.
 */
private const val PENDING_LABEL_SPACING_DP = 4
private const val LABEL_SPACING_DP = 6

/**
 * Smaller start padding used when an icon or leading content opens a pill, in both labeledIconRow
 * and actionButton.
 */
private const val START_PADDING_WITH_ICON_DP = 8
private const val START_PADDING_DP = 10
private const val END_PADDING_DP = 10
/**
 * Applied as horizontal padding, so it spaces the section header label from the lines on both
 * sides.
 */
private const val SECTION_HEADER_PADDING_START_DP = 10
private const val SECTION_HEADER_PADDING_VERTICAL_DP = 4

/**
 * The two lines get equal weights, so they split the width left over after the label evenly.
 */
private const val SECTION_HEADER_LINE_WEIGHT = 1f
private const val PENDING_BLOCK_TOP_PADDING_DP = 4
/**
 * Weight on uppercaseLabel's text, so the text takes whatever width the trailing content leaves.
 */
private const val SHRINK_WEIGHT = 1f

/**
 * Cap on the width of the section header label. On a 360 dp screen this allows about 281 dp (360 ×
 * 0.78), which keeps room for the lines.
 */
private const val SCREEN_WIDTH_SECTION_FRACTION = 0.78f
private const val CALLOUT_HORIZONTAL_PADDING_DP = 14
private const val CALLOUT_VERTICAL_PADDING_DP = 12
private const val CALLOUT_TITLE_SPACING_DP = 10

/**
 * Compares name exactly, case included, with the names of Platform's enum entries and returns the
 * first match. A null name, or a name with no match, returns null.
 */
fun findTopicByName(name: String?): Platform? {
    if (name == null) return null
    return Platform.entries.firstOrNull { it.name == name }
}

/** A circular icon bubble: [content] fills the circle and [strong] tints the icon. */
@Composable
fun tintedIcon(
    icon: ImageVector,
    content: Color,
    strong: Color,
    size: Float,
    at: Modifier,
) {
    // Modifier order matters here. The size is set first, then the box is clipped to a circle,
    // then the background is drawn, so the fill comes out circular rather than square.
    Box(
        modifier = at.size(size.dp).clip(CircleShape).background(content),
        contentAlignment = Alignment.Center,
    ) {
        // The null contentDescription leaves the icon decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = strong,
            modifier = Modifier.size((size * STATUS_ICON_SIZE_FACTOR).dp),
        )
    }
}

/** The support icon in a circular bubble, strong or muted. */
@Composable
fun supportBubbleIcon(
    size: Float,
    accent: BubbleListener = BubbleListener.STRONG,
    at: Modifier = Modifier,
) {
    val colors = GkPalettes.typefaces.current
    // STRONG gives the accent and onAccent pair. Any other value falls back to the muted
    // brand-container pair.
    val (background, tint) = if (accent == BubbleListener.STRONG) {
        colors.accent to colors.onAccent
    } else {
        colors.brandContainerStrong to colors.brandIcon
    }
    tintedIcon(SupportIcons.Support, background, tint, size, at)
}

/** A circle showing the user's initials. */
@Composable
fun initialsAvatar(
    initials: String,
    size: Float,
    at: Modifier = Modifier,
    content: BubbleListener = BubbleListener.STRONG,
) {
    val colors = GkPalettes.typefaces.current
    val type = LocalGkTypography.current
    // Only MUTED switches to surface2 with secondary text. Every other value uses brand with
    // onBrand text.
    val background = when (content) {
        BubbleListener.MUTED -> colors.surface2
        else -> colors.brand
    }
    val textColor = when (content) {
        BubbleListener.MUTED -> colors.textSecondary
        else -> colors.onBrand
    }
    Box(
        modifier = at
            .size(size.dp)
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initials,
            color = textColor,
            style = if (size.dp >= LARGE_TEXT_MEASUREMENT_WIDTH_THRESHOLD_DP) {
                type.titleLarge
            } else {
                type.titleSmall
            },
        )
    }
}

/** A bordered card with a leading icon, an optional title and a body line. */
@Composable
fun titledIconMessage(
    title: String?,
    body: String,
    icon: ImageVector,
    tint: Color,
    background: Color,
    border: Color,
    at: Modifier,
) {
    val colors = GkPalettes.typefaces.current
    val type = LocalGkTypography.current
    // The same rounded shape goes to both clip and border, so the stroke follows the clipped
    // corners. Padding comes last, so the content sits inside the border.
    Row(
        modifier = at
            .fillMaxWidth()
            .clip(RoundedCornerShape(SupportDimens.cardRadius))
            .background(background)
            .border(BORDER_WIDTH_DP.dp, border, RoundedCornerShape(SupportDimens.cardRadius))
            .padding(horizontal = CALLOUT_HORIZONTAL_PADDING_DP.dp, vertical = CALLOUT_VERTICAL_PADDING_DP.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(CALLOUT_ICON_SIZE_DP.dp),
        )
        Spacer(Modifier.width(CALLOUT_TITLE_SPACING_DP.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null title drops the label line entirely, and the body then takes the primary text
            // colour instead of the secondary one.
            if (title != null) {
                Text(
                    text = title,
                    color = colors.textPrimary,
                    style = type.labelLarge,
                )
            }
            Text(
                text = body,
                color = if (title != null) colors.textSecondary else colors.textPrimary,
                style = type.bodyMedium,
            )
        }
    }
}

/** A centred label between two thin lines. */
@Composable
fun sectionHeader(
    text: String,
    at: Modifier = Modifier,
    color: Color = GkPalettes.typefaces.current.textDisabled,
) {
    val colors = GkPalettes.typefaces.current
    val type = LocalGkTypography.current
    Row(
        modifier = at
            .fillMaxWidth()
            .padding(vertical = SECTION_HEADER_PADDING_VERTICAL_DP.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left line. Its weight lets it shrink to whatever width the capped label leaves.
        Box(
            modifier = Modifier
                .weight(SECTION_HEADER_LINE_WEIGHT)
                .height(BORDER_WIDTH_DP.dp)
                .background(colors.lineSoft),
        )
        // widthIn caps the label at a fraction of the screen width. Long text then wraps inside
        // that cap instead of squeezing both weighted lines to zero.
        Text(
            text = text,
            modifier = Modifier
                .widthIn(max = screenWidthFraction(SCREEN_WIDTH_SECTION_FRACTION).dp)
                .padding(horizontal = SECTION_HEADER_PADDING_START_DP.dp),
            color = color,
            textAlign = TextAlign.Center,
            style = type.headlineSmall.copy(fontWeight = type.titleLarge.fontWeight),
        )
        Box(
            modifier = Modifier
                .weight(SECTION_HEADER_LINE_WEIGHT)
                .height(BORDER_WIDTH_DP.dp)
                .background(colors.lineSoft),
        )
    }
}

/** A bordered card with a leading icon and a single line of text. */
@Composable
fun iconMessage(
    text: String,
    icon: ImageVector,
    at: Modifier,
    tint: Color = GkPalettes.typefaces.current.brandText,
) {
    val colors = GkPalettes.typefaces.current
    val type = LocalGkTypography.current
    // Same card frame as titledIconMessage, but the background and border colours are fixed to
    // surface and line, and there is a single secondary-coloured text.
    Row(
        modifier = at
            .fillMaxWidth()
            .clip(RoundedCornerShape(SupportDimens.cardRadius))
            .background(colors.surface)
            .border(BORDER_WIDTH_DP.dp, colors.line, RoundedCornerShape(SupportDimens.cardRadius))
            .padding(horizontal = CALLOUT_HORIZONTAL_PADDING_DP.dp, vertical = CALLOUT_VERTICAL_PADDING_DP.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(CALLOUT_ICON_SIZE_DP.dp),
        )
        Spacer(Modifier.width(CALLOUT_TITLE_SPACING_DP.dp))
        Text(
            text = text,
            color = colors.textSecondary,
            style = type.bodyMedium,
        )
    }
}

/** A bordered text input that shows [placeholder] while [value] is empty. */
@Composable
fun textInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    borderColor: Color = GkPalettes.typefaces.current.line,
    background: Color = GkPalettes.typefaces.current.surface,
    minHeight: Float = 48f,
    cornerRadius: Float = 24f,
    singleLine: Boolean = false,
    enabled: Boolean = true,
    borderWidth: Float = 1f,
    textFieldModifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
) {
    val colors = GkPalettes.typefaces.current
    val type = LocalGkTypography.current
    val shape = RoundedCornerShape(cornerRadius.dp)
    // Clip, background, border and the 16/12 dp inner padding wrap the whole field. minHeight is
    // only a minimum, so a multi-line field grows with its text.
    Box(
        modifier = modifier
            .heightIn(min = minHeight.dp)
            .clip(shape)
            .background(background)
            .border(borderWidth.dp, borderColor, shape)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = if (!singleLine && minHeight.dp > EXPANDED_CONTENT_ALIGNMENT_THRESHOLD_DP) {
            // Only a multi-line input taller than 52 dp pins its content to the top start. For
            // example, minHeight 120 with singleLine false aligns to the top, while the default 48
            // dp, or any single-line field, is centred vertically.
            Alignment.TopStart
        } else {
            Alignment.CenterStart
        },
    ) {
        // The placeholder is drawn beneath the text field in the same Box and only while value is
        // empty. Both use bodyLarge, so the placeholder lines up with typed text.
        if (value.isEmpty()) {
            Text(
                text = placeholder,
                color = colors.textTertiary,
                maxLines = if (singleLine) 1 else Int.MAX_VALUE,
                style = type.bodyLarge,
            )
        }
        // A multi-line field shows at most 6 lines and a single-line field shows 1. The cursor
        // uses the accent colour, and a null interactionSource is passed straight through.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = textFieldModifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = type.bodyLarge.copy(color = colors.textPrimary),
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else 6,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.accent),
        )
    }
}

/**
 * A compact pill with an optional leading [icon] or [leading] content and a one-line label.
 * The start padding shrinks when something leads the label.
 */
@Composable
fun labeledIconRow(
    text: String,
    background: Color,
    content: Color,
    border: Color,
    at: Modifier = Modifier,
    icon: ImageVector? = null,
    leading: (@Composable () -> Unit)? = null,
) {
    val type = LocalGkTypography.current
    // The corner radius is half the 26 dp height, giving a stadium-shaped pill.
    val shape = RoundedCornerShape(COMPACT_CONTROL_SIZE_DP / 2)
    // Start padding is 10 dp for a bare label and 8 dp when an icon or leading content is present.
    // The end padding stays at 10 dp either way.
    Row(
        modifier = at
            .height(COMPACT_CONTROL_SIZE_DP)
            .clip(shape)
            .background(background)
            .border(BORDER_WIDTH_DP.dp, border, shape)
            .padding(
                start = if (icon == null && leading == null) START_PADDING_DP.dp else START_PADDING_WITH_ICON_DP.dp,
                end = END_PADDING_DP.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(PENDING_LABEL_SPACING_DP.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icon and leading may be supplied. In that case the icon comes first, then the
        // leading content, with 4 dp between each item.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = content,
                modifier = Modifier.size(CHOICE_ICON_SIZE_DP.dp),
            )
        }
        leading?.invoke()
        Text(
            text = text,
            color = content,
            style = type.titleSmall,
            maxLines = 1,
        )
    }
}

/**
 * Shows a Platform as a neutral pill with its label, and passes PicturationComposer, sized by
 * CountryData.CHIP_ICON_SIZE_DP, as the leading content.
 */
@Composable
fun topicItem(
    platform: Platform,
    modifier: Modifier = Modifier,
) {
    val colors = GkPalettes.typefaces.current
    labeledIconRow(
        text = platform.displayName,
        background = colors.surface2,
        content = colors.textSecondary,
        border = colors.line,
        at = modifier,
        leading = {
            PlatformIcon(platform, 18.dp)
        },
    )
}

/**
 * Brand-coloured pill for priority support with the priority icon. It carries the support_priority
 * test tag so UI tests can locate it.
 */
@Composable
fun supportPriorityItem(at: Modifier = Modifier) {
    val colors = GkPalettes.typefaces.current
    labeledIconRow(
        text = stringResource(R.string.priority_support_title),
        background = colors.brandContainerStrong,
        content = colors.brandTextStrong,
        border = colors.brandBorder,
        at = at.testTag("support_priority"),
        icon = SupportIcons.Star,
    )
}

/**
 * A full-width row whose text is uppercased using DateFormatting.currentLocale(), so
 * locale-specific casing rules apply, with optional trailing content at the end.
 */
@Composable
fun uppercaseLabel(
    text: String,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = {},
) {
    val colors = GkPalettes.typefaces.current
    val type = LocalGkTypography.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = PENDING_BLOCK_TOP_PADDING_DP.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text.uppercase(DateFormatting.currentLocale()),
            modifier = Modifier.weight(SHRINK_WEIGHT),
            color = colors.textTertiary,
            style = type.labelMedium,
        )
        trailing()
    }
}

/**
 * A selectable pill row. A check (or a loading icon while [posting]) marks the selected row
 * unless [trailing] content is drawn before the label.
 */
@Composable
fun actionButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    cta: Float = CHOICE_ROW_HEIGHT_DP.toFloat(),
    canSend: Boolean,
    posting: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    val colors = GkPalettes.typefaces.current
    val grouping = LocalGkTypography.current
    // Only the selected state changes the look: a 16% brand fill and a brand outline, compared
    // with the plain background and line colour otherwise.
    val fill = when {
        selected -> colors.brand.copy(alpha = CHOICE_ROW_FILL_ALPHA)
        else -> colors.background
    }
    val outline = when {
        selected -> colors.brand
        else -> colors.line
    }
    // The radius is half of cta, so the default 40 gives 20 dp and the pill keeps fully round ends
    // at any height.
    val shape = RoundedCornerShape((cta / 2).dp)
    Box(
        modifier = modifier.heightIn(min = DEFAULT_CONTROL_SIZE_DP),
        contentAlignment = Alignment.Center,
    ) {
        // Clip comes before clickable, so the ripple stays inside the pill. Clicking is disabled
        // when canSend is false or while posting, and the row reports the RadioButton role and its
        // selected state to accessibility.
        Row(
            modifier = Modifier
                .height(cta.dp)
                .clip(shape)
                .background(fill)
                .border(BORDER_WIDTH_DP.dp, outline, shape)
                .clickable(
                    enabled = canSend && !posting,
                    role = Role.RadioButton,
                    onClick = onClick,
                )
                .semantics { this.selected = selected }
                .padding(
                    start = if (trailing != null) START_PADDING_WITH_ICON_DP.dp else 14.dp,
                    end = 14.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(
                if (trailing == null) LABEL_SPACING_DP.dp else START_PADDING_WITH_ICON_DP.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Posting while selected shows the loading icon even when trailing content is present.
            // Otherwise a selected row without trailing content shows a check, and in every other
            // case trailing content stands alone.
            if (posting && selected) {
                Icon(
                    imageVector = SupportIcons.Refresh,
                    contentDescription = null,
                    tint = colors.brand,
                    modifier = Modifier.size(16.dp),
                )
            } else if (selected && trailing == null) {
                Icon(
                    imageVector = SupportIcons.Check,
                    contentDescription = null,
                    tint = colors.brand,
                    modifier = Modifier.size(16.dp),
                )
            }
            trailing?.invoke()
            Text(
                text = text,
                color = when {
                    // The label greys out only when sending is blocked and the row is not
                    // selected. A selected row keeps primary text even when canSend is false.
                    !canSend && !selected -> colors.textDisabled
                    else -> colors.textPrimary
                },
                style = grouping.labelLarge,
                maxLines = 1,
            )
        }
    }
}

/** A round action button that shows a spinner while loading. */
@Composable
fun choiceItem(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    size: Float,
    label: String?,
    filled: Color = GkPalettes.typefaces.current.accent,
    filledText: Color = GkPalettes.typefaces.current.onAccent,
    isLoading: Boolean,
) {
    val colors = GkPalettes.typefaces.current
    val loadingLabel = stringResource(R.string.loading)
    // showSpinner comes from ComposeButtons.isPressedState given isLoading. The spinner is drawn
    // only when both showSpinner and isLoading are true.
    val showSpinner = isLoading
    // The background is disabled grey only when the button is neither selected nor loading.
    // Clicking works only when selected and not loading. While loading, the semantics announce the
    // loading string as the state description.
    Box(
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(if (!selected && !isLoading) colors.controlDisabled else filled)
            .clickable(enabled = selected && !isLoading, onClick = onClick)
            .semantics { if (isLoading) stateDescription = loadingLabel },
        contentAlignment = Alignment.Center,
    ) {
        when {
            isLoading && showSpinner -> {
                AppSpinner(color = filledText)
            }

            // Loading without the spinner keeps the chevron in filledText on the filled background
            // rather than switching to the disabled look.
            isLoading -> {
                Icon(
                    imageVector = SupportIcons.Send,
                    contentDescription = label,
                    tint = filledText,
                    modifier = Modifier.size((size * HALF_FRACTION).dp),
                )
            }

            else -> {
                // Outside loading, the chevron's tint follows selected: filledText when selected,
                // and the disabled text colour when not.
                Icon(
                    imageVector = SupportIcons.Send,
                    contentDescription = label,
                    tint = if (selected) filledText else colors.textDisabled,
                    modifier = Modifier.size((size * HALF_FRACTION).dp),
                )
            }
        }
    }
}

@Composable
fun statusBadge(status: TicketStatus, modifier: Modifier = Modifier) {
    val colors = GkPalettes.typefaces.current
    // Each status maps to a label, a colour triple and an icon, passed to labeledIconRow by
    // position as text, background, content, border, modifier and icon.
    when (status) {
        TicketStatus.OPEN -> labeledIconRow(
            stringResource(R.string.support_status_open),
            colors.brandContainer,
            colors.brandText,
            colors.brandContainerBorder,
            modifier,
            SupportIcons.Schedule
        )
        // RESOLVED uses the neutral pill, so only open tickets draw the eye.
        TicketStatus.RESOLVED -> labeledIconRow(
            stringResource(R.string.support_status_resolved),
            colors.surface2,
            colors.textSecondary,
            colors.line,
            modifier,
            SupportIcons.Check
        )
    }
}

/** A clickable rounded button with an optional border and leading icon. */
@Composable
fun countryAction(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    background: Color,
    content: Color,
    border: Color?,
    icon: ImageVector?,
    height: Float,
) {
    val type = LocalGkTypography.current
    val shape = RoundedCornerShape(SupportDimens.buttonRadius)
    // The border is added only when it is non-null, after clip and background but before
    // clickable. This keeps the ripple and the padding inside the bordered shape.
    val filled = modifier
        .height(height.dp)
        .clip(shape)
        .background(background)
    Row(
        modifier = (if (border != null) filled.border(BORDER_WIDTH_DP.dp, border, shape) else filled)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spacer sits inside the icon branch, so a text-only button has no leading gap.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = content,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(LABEL_SPACING_DP.dp))
        }
        Text(text = text, color = content, style = type.titleLarge, maxLines = 1)
    }
}

/** An icon in a circular bubble, soft or strong. */
@Composable
fun accentIcon(
    size: Float,
    accent: BubbleListener = BubbleListener.SOFT,
    at: Modifier = Modifier,
    icon: ImageVector,
) {
    val colors = GkPalettes.typefaces.current
    // The default is SOFT. Any value other than STRONG gives the brand-container fill with a
    // brand-coloured icon.
    val (background, tint) = if (accent == BubbleListener.STRONG) {
        colors.brand to colors.onBrand
    } else {
        colors.brandContainer to colors.brand
    }
    tintedIcon(icon, background, tint, size, at)
}

/**
 * Neutral pill naming a ticket topic, with its label resolved through topicLabelRes. It has no
 * icon, so it gets the 10 dp start padding.
 */
@Composable
fun topicTitle(topic: TicketTopic, at: Modifier = Modifier) {
    val colors = GkPalettes.typefaces.current
    labeledIconRow(
        stringResource(topicLabelRes(topic)),
        colors.surface2,
        colors.textSecondary,
        colors.line,
        at
    )
}

/** A small rounded pill showing [count]. */
@Composable
fun countLabel(count: Int, modifier: Modifier = Modifier) {
    val colors = GkPalettes.typefaces.current
    val type = LocalGkTypography.current
    // The width and height minimums combined with CircleShape make a single digit a 22 dp circle.
    // Wider counts stretch into a rounded pill with 6 dp of side padding.
    Box(
        modifier = modifier
            .heightIn(min = ICON_CONTAINER_SIZE_DP.dp)
            .widthIn(min = ICON_CONTAINER_SIZE_DP.dp)
            .clip(CircleShape)
            .background(colors.brand)
            .padding(horizontal = LABEL_SPACING_DP.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With one line and clipped overflow, a count too long for the available width is cut off
        // rather than wrapped or ellipsised.
        Text(
            text = count.toString(),
            color = colors.onBrand,
            style = type.titleSmall,
            overflow = TextOverflow.Clip,
            maxLines = 1,
        )
    }
}

/** The string resource naming a ticket topic. */
fun topicLabelRes(topic: TicketTopic): Int = when (topic) {
    // Each of the six TicketTopic values maps to its own title resource. These are the same six
    // topics that supportTopics lists.
    TicketTopic.MODULE -> R.string.topic_module_title
    TicketTopic.BILLING -> R.string.topic_billing_title
    TicketTopic.RULES -> R.string.topic_rules_title
    TicketTopic.REFUND -> R.string.topic_refund_title
    TicketTopic.ACCOUNT_DELETION -> R.string.topic_account_deletion_title
    TicketTopic.OTHER -> R.string.topic_other_title
}

/** The monospace style at body-large size. */
@Composable
fun labelTextStyle(): TextStyle {
    val type = LocalGkTypography.current
    // copy keeps the mono family, weight and other attributes, overriding only the font size with
    // bodyLarge's.
    return type.mono.copy(fontSize = type.bodyLarge.fontSize)
}

/** The monospace style at title-medium size. */
@Composable
fun titleTextStyle(): TextStyle {
    // Same approach as labelTextStyle, but the size is taken from titleMedium.
    val type = LocalGkTypography.current
    return type.mono.copy(fontSize = type.titleMedium.fontSize)
}

/** The given fraction of the current screen width, in dp. */
@Composable
fun screenWidthFraction(fraction: Float): Float =
    LocalConfiguration.current.screenWidthDp * fraction
