/*
 * Small pieces of the bubble panel and banner: the colour of each session state (the bubble's
 * ring and the header's status text), the coloured dot, wording and colour of a platform's status
 * on its row, a platform's limits badge, the chevron, the dimmed notice line, and the panel's
 * icons (the profile icons come from the key a profile stores).
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.offers.PlatformLimits
import app.offers.PlatformStatus
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

/** The colour of a session state. */
fun stateColor(state: ServiceState, colors: GkColors): Color = when (state) {
    ServiceState.IN_TRIP -> colors.brand
    ServiceState.EN_ROUTE -> colors.statusEnRoute
    ServiceState.IN_SERVICE -> colors.good.color
    ServiceState.OFFLINE -> colors.textTertiary
    ServiceState.UNKNOWN -> colors.textDisabled
    ServiceState.PAUSED -> colors.statusPaused
    ServiceState.MODULE_ISSUE -> colors.bad.color
}

/** The colour of a platform's status. */
@Composable
fun availabilityColor(status: PlatformStatus): Color {
    val colors = LocalGkColors.current
    return when (status) {
        PlatformStatus.IN_TRIP -> colors.brand
        PlatformStatus.APPROACH -> colors.statusEnRoute
        PlatformStatus.ONLINE -> colors.good.color
        PlatformStatus.OFFLINE -> colors.textTertiary
        PlatformStatus.UNKNOWN -> colors.textDisabled
        PlatformStatus.NEEDS_UPDATE, PlatformStatus.MAINTENANCE -> colors.bad.color
        PlatformStatus.PRO_REQUIRED -> colors.brandText
        PlatformStatus.COMING_SOON -> colors.textSecondary
    }
}

/** A platform's status in words. */
@Composable
fun availabilityText(status: PlatformStatus): String = stringResource(
    when (status) {
        PlatformStatus.IN_TRIP -> R.string.platform_status_in_trip
        PlatformStatus.APPROACH -> R.string.platform_status_approach
        PlatformStatus.ONLINE -> R.string.platform_status_online
        PlatformStatus.OFFLINE -> R.string.platform_status_offline
        PlatformStatus.UNKNOWN -> R.string.platform_status_unknown
        PlatformStatus.NEEDS_UPDATE -> R.string.platform_status_needs_update
        PlatformStatus.MAINTENANCE -> R.string.platform_status_maintenance
        PlatformStatus.PRO_REQUIRED -> R.string.platform_status_pro_required
        PlatformStatus.COMING_SOON -> R.string.platform_status_coming_soon
    },
)

/** A dot of [size] in the status colour. */
@Composable
fun AvailabilityChip(status: PlatformStatus, size: Dp) {
    androidx.compose.foundation.layout.Box(
        Modifier.size(size).clip(CircleShape).background(availabilityColor(status)),
    )
}

/**
 * The badge of a platform whose reading has limits: "Beta" while in beta, else "Manual only" when
 * :auto can't act on it; nothing otherwise.
 */
@Composable
fun PlatformBadgeChip(limits: PlatformLimits) {
    if (!limits.hasLimits) return
    val colors = LocalGkColors.current
    Text(
        stringResource(if (limits.beta) R.string.platform_tag_beta else R.string.platform_tag_no_auto),
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (limits.beta) colors.brandContainer else colors.surface2)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = if (limits.beta) colors.brandTextStrong else colors.textSecondary,
        maxLines = 1,
        style = LocalAppTypography.current.labelSmall,
    )
}

/** The chevron at the end of a row that opens something. */
@Composable
fun ChevronIcon(size: Dp) {
    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(size), tint = LocalGkColors.current.textTertiary)
}

/** A dimmed line with an info mark, for a notice that needs no action. */
@Composable
fun DimNotice(text: String, modifier: Modifier) {
    val colors = LocalGkColors.current
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(PanelIcons.indicator, null, Modifier.size(14.dp), tint = colors.textTertiary)
        Spacer(Modifier.width(6.dp))
        Text(text, color = colors.textTertiary, style = LocalAppTypography.current.caption)
    }
}

/** The icons of the bubble panel. */
object PanelIcons {
    val indicator: ImageVector get() = Icons.Filled.Info
    val lock: ImageVector get() = Icons.Filled.Lock
    val schedule: ImageVector get() = Icons.Filled.DateRange
    val scheduleOverride: ImageVector get() = Icons.Filled.Edit
    val calendar: ImageVector get() = Icons.Filled.DateRange

    /** The icon of a profile by the key it stores; an unknown key gives the person icon. */
    fun forKey(key: String): ImageVector = when (key.lowercase()) {
        "home" -> Icons.Filled.Home
        "star" -> Icons.Filled.Star
        "heart", "favorite" -> Icons.Filled.Favorite
        "place", "zone", "map" -> Icons.Filled.Place
        "food", "cart", "shopping" -> Icons.Filled.ShoppingCart
        "face", "smile" -> Icons.Filled.Face
        "play", "drive" -> Icons.Filled.PlayArrow
        "refresh", "repeat" -> Icons.Filled.Refresh
        else -> Icons.Filled.Person
    }
}
