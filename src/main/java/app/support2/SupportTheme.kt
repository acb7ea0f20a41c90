/*
 * The support and help screens' view of the app theme. The screens read a few color and text
 * style names the Gk palette and typography don't carry; each is another name of a Gk slot
 * (for example the user's bubble is the brand color and an agent bubble the brand container), so
 * both themes stay in step. SupportDimens holds the corner radii and the touch size the screens
 * use, and SupportIcons the icons they draw: Material icons where the core set has one, and a few
 * small vectors built here where it has none.
 */
package app.support2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.BannerStyle
import app.ui.theme.GkColors
import app.ui.theme.GkTypography

// Colors: other names of the palette's slots.

/** The user's own bubble. */
val GkColors.userBubble: Color get() = brand
/**
 * Text and icons drawn on the user's bubble read onUserBubble, which returns onBrand, the same
 * pairing the palette defines for brand, so the contrast matches the brand color's own.
 */
val GkColors.onUserBubble: Color get() = onBrand

/** Highlighted cards: an agent's bubble, the ticket proposal, the create-ticket pill. */
val GkColors.highlight: Color get() = brandContainer
/**
 * highlightBorder, accentBorder and brandContainerBorder all return brandBorder, so a change to
 * that one palette slot moves the outline of every highlighted card at once.
 */
val GkColors.highlightBorder: Color get() = brandBorder

/**
 * Each getter is computed on every read and stores nothing. It returns whatever the receiving
 * GkColors instance holds, so a screen that reads the colors from LocalGkColors gets the values of
 * whichever palette is provided there.
 */
val GkColors.primary: Color get() = brand
val GkColors.onPrimary: Color get() = onBrand
val GkColors.onAccent: Color get() = onBrand
/**
 * accentContainer and primaryContainer return brandContainer, the same slot as highlight, so
 * accent fills and highlighted cards always share a color.
 */
val GkColors.accentContainer: Color get() = brandContainer
val GkColors.accentBorder: Color get() = brandBorder
val GkColors.accentText: Color get() = brandText
val GkColors.brandIcon: Color get() = brand
val GkColors.brandContainerBorder: Color get() = brandBorder
/**
 * border and outlineStrong map onto the palette's two line weights, line and lineStrong.
 */
val GkColors.border: Color get() = line
val GkColors.outlineStrong: Color get() = lineStrong
/**
 * cardBackground and surfaceVariant both resolve to surface2. CaptureSheet's gallery row and
 * TranscriptCountChip read surface2 directly, so they match cards drawn through either name.
 */
val GkColors.cardBackground: Color get() = surface2
val GkColors.surfaceVariant: Color get() = surface2
/**
 * textMuted and textHint both resolve to textTertiary, the color NavigationRow gives its chevron.
 */
val GkColors.textMuted: Color get() = textTertiary
/**
 * controlDisabled returns the control slot unchanged, so any further dimming has to come from the
 * caller, as AppButton and AppIconButton do with their 0.4 alpha.
 */
val GkColors.controlDisabled: Color get() = control
/**
 * scrim is fixed black rather than read from the palette, so it stays the same whichever palette
 * is in use. CaptureSheet draws it at 0.6 alpha behind its sheet.
 */
val GkColors.scrim: Color get() = Color.Black
val GkColors.primaryContainer: Color get() = brandContainer
val GkColors.textHint: Color get() = textTertiary

/** Success colors: the good verdict's banner colors. */
val GkColors.success: BannerStyle get() = good

// Text styles: other names of the typography's styles.

val GkTypography.bodyLarge: TextStyle get() = body
/**
 * headlineSmall and titleLarge both return title, so text set in either renders identically.
 * SupportTopBar reads title directly.
 */
val GkTypography.headlineSmall: TextStyle get() = title
val GkTypography.titleLarge: TextStyle get() = title
/**
 * captionSmall and micro collapse onto labelSmall, the style CaptureStrip uses for capture names
 * and failure messages.
 */
val GkTypography.captionSmall: TextStyle get() = labelSmall
val GkTypography.micro: TextStyle get() = labelSmall
/**
 * labelStrong forwards to labelBold, and titleSmallEmphasized to plain titleSmall, with no added
 * weight.
 */
val GkTypography.labelStrong: TextStyle get() = labelBold
val GkTypography.titleSmallEmphasized: TextStyle get() = titleSmall
/**
 * mono copies body and changes only the font family, so size, line height and every other property
 * of body carry over. A new TextStyle is built on each read.
 */
val GkTypography.mono: TextStyle get() = body.copy(fontFamily = FontFamily.Monospace)

/** Corner radii and sizes of the support screens. */
object SupportDimens {
    // The corner radii step from 10 to 14 to 20dp. cornerSmall equals chip, and cornerMedium
    // equals cardRadius and banner.
    val cornerSmall: Dp = 10.dp
    val cornerMedium: Dp = 14.dp
    val cornerLarge: Dp = 20.dp
    // At 999dp, cornerFull and pill exceed half the height of any control drawn here.
    // RoundedCornerShape scales corners down to fit the shape, so a 36dp-tall chip gets 18dp fully
    // round ends.
    val cornerFull: Dp = 999.dp
    val cardRadius: Dp = 14.dp
    val buttonRadius: Dp = 12.dp
    // CaptureStrip uses chip as the corner radius of each capture chip.
    val chip: Dp = 10.dp
    val small: Dp = 12.dp
    val medium: Dp = 16.dp
    val large: Dp = 20.dp
    // CaptureSheet rounds only its top two corners with sheet.
    val sheet: Dp = 24.dp
    val pill: Dp = 999.dp
    val card: Dp = 16.dp
    val banner: Dp = 14.dp
    val row: Dp = 12.dp
    // minTouchTarget equals the fixed 48dp size of AppIconButton and the minimum height of
    // IconLabelButton.
    val minTouchTarget: Dp = 48.dp
    // ActionChip doesn't read chipHeight or chipHorizontalPadding itself. Its height and
    // horizontal padding come only from the arguments its caller passes.
    val chipHeight: Dp = 36.dp
    val chipHorizontalPadding: Dp = 12.dp
}

/** The icons of the support and help screens. */
object SupportIcons {
    /**
     * These getters hand back the library's icon objects on every read. The AutoMirrored ones flip
     * in right-to-left layouts, so back, chevron, list and send follow the reading direction.
     */
    val ArrowBack: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack
    val ChevronRight: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
    val ChevronDown: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val Close: ImageVector get() = Icons.Filled.Close
    val Clear: ImageVector get() = Icons.Filled.Clear
    val Check: ImageVector get() = Icons.Filled.Check
    val Refresh: ImageVector get() = Icons.Filled.Refresh
    val Send: ImageVector get() = Icons.AutoMirrored.Filled.Send
    val Add: ImageVector get() = Icons.Filled.Add
    /**
     * The thumb-up pair comes from the Material set as an outlined and a filled icon. The
     * thumb-down pair below is built here from path data and keeps the same outlined/filled split.
     */
    val ThumbUp: ImageVector get() = Icons.Outlined.ThumbUp
    val ThumbUpFilled: ImageVector get() = Icons.Filled.ThumbUp
    /**
     * by lazy parses the path string on the first read and caches the resulting vector for every
     * later read, so the parsing cost is paid once per process.
     */
    val ThumbDown: ImageVector by lazy { vector("ThumbDown", THUMB_DOWN_OUTLINED) }
    val ThumbDownFilled: ImageVector by lazy { vector("ThumbDownFilled", THUMB_DOWN) }
    val Ticket: ImageVector by lazy { vector("Ticket", TICKET) }
    /**
     * TicketAdd returns the same vector as Add, and TicketConfirmed the same as Check, so each
     * pair renders identically.
     */
    val TicketAdd: ImageVector get() = Icons.Filled.Add
    val TicketCheck: ImageVector get() = Icons.Filled.CheckCircle
    val TicketConfirmed: ImageVector get() = Icons.Filled.Check
    val ReservedTopic: ImageVector get() = Icons.Filled.Lock
    /**
     * Schedule and Hourglass both return DateRange, and Sparkle and StarOutlined both return the
     * outlined star.
     */
    val Schedule: ImageVector get() = Icons.Filled.DateRange
    val Mail: ImageVector get() = Icons.Outlined.Email
    val Sparkle: ImageVector get() = Icons.Outlined.Star
    val Star: ImageVector get() = Icons.Filled.Star
    val StarOutlined: ImageVector get() = Icons.Outlined.Star
    /**
     * Error draws the outlined Info icon, while Info draws the filled one.
     */
    val Error: ImageVector get() = Icons.Outlined.Info
    val Warning: ImageVector get() = Icons.Filled.Warning
    val Hourglass: ImageVector get() = Icons.Filled.DateRange
    val Lock: ImageVector get() = Icons.Filled.Lock
    val Info: ImageVector get() = Icons.Filled.Info
    val Settings: ImageVector get() = Icons.Filled.Settings
    val Faq: ImageVector get() = Icons.AutoMirrored.Filled.List
    val Modules: ImageVector get() = Icons.Filled.Build
    val Support: ImageVector get() = Icons.Filled.Face
    val Notifications: ImageVector get() = Icons.Filled.Notifications
    val Email: ImageVector get() = Icons.Filled.Email
    val Search: ImageVector get() = Icons.Filled.Search
    val Share: ImageVector get() = Icons.Filled.Share
    val Image: ImageVector by lazy { vector("Image", IMAGE) }

    /**
     * vector() builds a 24 by 24dp image over a 24 by 24 viewport, so one path unit maps to one
     * dp. The black fill only gives the shape: the Icon calls here always pass a tint, which
     * recolors it.
     */
    private fun vector(name: String, pathData: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .addPath(addPathNodes(pathData), fill = SolidColor(Color.Black))
            .build()

    /**
     * The path strings are SVG path syntax that addPathNodes parses. Because they are concatenated
     * string literals, each still compiles as a single const.
     */
    private const val THUMB_DOWN =
        "M15,3H6c-0.83,0 -1.54,0.5 -1.84,1.22l-3.02,7.05c-0.09,0.23 -0.14,0.47 -0.14,0.73v2c0,1.1 0.9,2 2,2h6.31" +
            "l-0.95,4.57 -0.03,0.32c0,0.41 0.17,0.79 0.44,1.06L9.83,23l6.59,-6.59c0.36,-0.36 0.58,-0.86 0.58,-1.41V5" +
            "c0,-1.1 -0.9,-2 -2,-2zM19,3v12h4V3h-4z"
    /**
     * THUMB_DOWN_OUTLINED repeats the first two pieces of THUMB_DOWN word for word and differs
     * only in its final piece.
     */
    private const val THUMB_DOWN_OUTLINED =
        "M15,3H6c-0.83,0 -1.54,0.5 -1.84,1.22l-3.02,7.05c-0.09,0.23 -0.14,0.47 -0.14,0.73v2c0,1.1 0.9,2 2,2h6.31" +
            "l-0.95,4.57 -0.03,0.32c0,0.41 0.17,0.79 0.44,1.06L9.83,23l6.59,-6.59c0.36,-0.36 0.58,-0.86 0.58,-1.41V5" +
            "c0,-1.1 -0.9,-2 -2,-2zM15,15l-4.34,4.34L12,14H3v-2l3,-7h9v10zM19,3h4v12h-4z"
    /**
     * TICKET uses the same 24-unit coordinate space that vector() sets up.
     */
    private const val TICKET =
        "M22,10V6c0,-1.11 -0.9,-2 -2,-2H4c-1.1,0 -1.99,0.89 -1.99,2v4c1.1,0 1.99,0.9 1.99,2s-0.89,2 -2,2v4" +
            "c0,1.1 0.9,2 2,2h16c1.1,0 2,-0.9 2,-2v-4c-1.1,0 -2,-0.9 -2,-2s0.9,-2 2,-2zM20,8.54c-1.19,0.69 -2,1.99 -2,3.46" +
            "s0.81,2.77 2,3.46V18H4v-2.54c1.19,-0.69 2,-1.99 2,-3.46 0,-1.48 -0.8,-2.77 -1.99,-3.46L4,6h16v2.54z"
    /**
     * IMAGE is drawn by AttachButton, ActionChip, a ready capture in CaptureStrip and the gallery
     * row of CaptureSheet.
     */
    private const val IMAGE =
        "M21,19V5c0,-1.1 -0.9,-2 -2,-2H5c-1.1,0 -2,0.9 -2,2v14c0,1.1 0.9,2 2,2h14c1.1,0 2,-0.9 2,-2z" +
            "M8.5,13.5l2.5,3.01L14.5,12l4.5,6H5l3.5,-4.5z"
}
