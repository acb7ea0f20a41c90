/*
 * Renders the platform-selection setup step in Compose, together with a category label lookup and
 * a cached person icon. PlatformsScreen reads selection, region, loading state, catalog and limits
 * from SetupViewModel, shows an add-platform dialog while its saved flag is set, and hands the
 * visible platforms to a grid. PlatformTile draws one platform as a row whose look and
 * clickability follow its selected, unavailable and requiredPlatform arguments.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.offers.Platform
import app.offers.Category as PlatformCategory
import app.offers.PlatformLimits
import app.gk.state.GkViewModel as SetupViewModel
import app.setup.applyDialogResult
import app.setup.catalog
import app.setup.isHidden
import app.setup.limitsByPlatform
import app.setup.onRegionChanged
import app.setup.platformsIn
import app.setup.region
import app.setup.ui.HelpFooter
import app.setup.ui.LoadingPlatformsContent
import app.setup.ui.NextBar
import app.setup.ui.PlatformGrid
import app.vehicles2.EditPlatformsScreen as SimplifiedPlatformsScreen
import app.icons.CheckboxCheckedIcon as CheckedIcon
import app.icons.limitTags as PlatformLimitsBadge
import app.icons.PlatformLogo
import app.icons.CheckboxUncheckedIcon as UncheckedIcon
import app.ui.components.dashedBorder
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * An unavailable tile gets a dashed disabled border at 60% opacity, a badge caption in place of
 * limits, and no check icon; a selected tile gets the brand background and a 2 dp onBrand border,
 * otherwise a 1 dp outline.
 */
@Composable fun PlatformTile(platform: Platform, selected: Boolean, onClick: Action,
                    modifier: Modifier, unavailable: Boolean, limits: PlatformLimits, requiredPlatform: Platform?) {
    val g = LocalGkColors.current
    val radius = GkDimens.radius
    val shape = RoundedCornerShape(radius)
    val badge = if (unavailable) stringResource(2131886855) else null
    val base = modifier.heightIn(min = 56.dp).clip(shape).background(if (selected) g.brand else g.surface)
    // Clicks are enabled only when the platform is available and requiredPlatform is null, so a
    // tile naming a required platform cannot be toggled; test tags lowercase the name, so a name
    // of ABC gives platform_tile_abc.
    Row(
        modifier = (if (unavailable) base.dashedBorder(g.disabled, radius).alpha(0.6f)
            else base.border(if (selected) 2.dp else 1.dp, if (selected) g.onBrand else g.outline, shape))
            .clickable(enabled = !unavailable && requiredPlatform == null, onClick = onClick)
            .testTag("platform_tile_" + platform.name.lowercase())
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlatformLogo(platform, 30.dp)
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(platform.displayName, color = g.text, maxLines = 1,
                style = LocalGkTypography.current.body)
            if (badge != null) {
                Text(badge, color = g.human, maxLines = 1,
                    style = LocalGkTypography.current.caption.copy(fontSize = 11.sp))
            } else {
                // A non-null requiredPlatform adds a caption of up to two lines formatted with
                // that platform's display name, and limits can still appear beneath it.
                if (requiredPlatform != null) {
                    Text(stringResource(2131886852, requiredPlatform.displayName),
                        modifier = Modifier.testTag("platform_tile_required_" + platform.name.lowercase()),
                        color = g.human, maxLines = 2,
                        style = LocalGkTypography.current.caption.copy(fontSize = 11.sp))
                }
                if (limits.hasLimits) {
                    Spacer(Modifier.height(3.dp))
                    PlatformLimitsBadge(limits)
                }
            }
        }
        // Unavailable tiles get no icon, leaving the weighted text column to fill the row.
        if (!unavailable) {
            Icon(if (selected) CheckedIcon else UncheckedIcon, contentDescription = null,
                tint = if (selected) g.onBrand else g.human, modifier = Modifier.size(20.dp))
        }
    }
}

/**
 * With simplified set, only vm, onBack, onNext and onSkip are passed on, so onManage and onHelp
 * are not used on that path.
 */
@Composable fun PlatformsScreen(vm: SetupViewModel, onBack: Action, onNext: Action, onSkip: Action = {},
                    simplified: Boolean = false, onManage: Action = {}, onHelp: Action = {}) {
    if (simplified) {
        SimplifiedPlatformsScreen(vm, onBack, onNext, onSkip)
        return
    }
    val g = LocalGkColors.current
    val selectedCount = vm.selectedPlatforms.size
    // rememberSaveable keeps the expanded state and an open dialog across configuration changes.
    val expanded = rememberSaveable { mutableStateOf(false) }
    val showDialog = rememberSaveable { mutableStateOf(false) }
    val loading = vm.isLoading
    // Re-runs whenever the region or the loading flag changes, passing the current loading value
    // to the view model.
    LaunchedEffect(vm.region, loading) { vm.onRegionChanged(loading) }
    // Composed before the loading check, so the dialog can appear over either scaffold; confirming
    // applies the result and then closes it, while dismissing only closes it.
    if (showDialog.value) {
        AddPlatformDialog(vm, { result -> vm.applyDialogResult(result); showDialog.value = false },
            { showDialog.value = false })
    }
    // While loading, the step shows a help footer instead of the next bar and returns early,
    // skipping the filtering below.
    if (loading) {
        StepScaffold(2, stringResource(2131886878), onBack, bottomBar = { HelpFooter(onHelp, g) }) {
            LoadingPlatformsContent(vm, showDialog, onManage)
        }
        return
    }
    // every platform of the region's categories that the view model does not hide
    val platforms = vm.catalog.categoriesForCountry(vm.region).flatMap { vm.platformsIn(it) }
    val visible = platforms.filterNot { vm.isHidden(it) }
    val limits = vm.limitsByPlatform
    val title = stringResource(2131886878)
    StepScaffold(2, title, onBack, bottomBar = { NextBar(selectedCount, vm, onNext) }) {
        PlatformGrid(vm, showDialog, visible, expanded, limits, g, onManage)
    }
}

/**
 * Labels are chosen by ordinal, not by constant, so reordering the enum changes which label each
 * category gets, and any ordinal above 3 throws NoWhenBranchMatchedException.
 */
@Composable fun categoryLabel(category: PlatformCategory): String = when (category.ordinal) {
    0 -> stringResource(2131886270)
    1 -> stringResource(2131886265)
    2 -> stringResource(2131886267)
    3 -> stringResource(2131886269)
    else -> throw NoWhenBranchMatchedException()
}

// built once, then cached
private var _i: ImageVector? = null
val PersonIcon: ImageVector get() { if (_i != null) return _i!!
    val b = ImageVector.Builder("Outlined.Person", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
    val path = PathBuilder()
    // Circle of radius 2 around (12, 8), then a relative move to (12, 16) for a shoulder curve
    // that runs to (18, 18) and back along y = 18.
    path.moveTo(12f, 6f)
    path.curveToRelative(1.1f, 0f, 2f, 0.9f, 2f, 2f)
    path.reflectiveCurveToRelative(-0.9f, 2f, -2f, 2f)
    path.reflectiveCurveToRelative(-2f, -0.9f, -2f, -2f)
    path.reflectiveCurveToRelative(0.9f, -2f, 2f, -2f)
    path.moveToRelative(0f, 10f)
    path.curveToRelative(2.7f, 0f, 5.8f, 1.29f, 6f, 2f)
    path.lineTo(6f, 18f)
    path.curveToRelative(0.23f, -0.72f, 3.31f, -2f, 6f, -2f)
    // Relative move up to (12, 4), the top of a radius-4 circle around (12, 8).
    path.moveToRelative(0f, -12f)
    path.curveTo(9.79f, 4f, 8f, 5.79f, 8f, 8f)
    path.reflectiveCurveToRelative(1.79f, 4f, 4f, 4f)
    path.reflectiveCurveToRelative(4f, -1.79f, 4f, -4f)
    path.reflectiveCurveToRelative(-1.79f, -4f, -4f, -4f)
    path.close()
    // Body shape from (12, 14) out to x = 4 and x = 20 with its base at y = 20, enclosing the
    // shoulder contour drawn above.
    path.moveTo(12f, 14f)
    path.curveToRelative(-2.67f, 0f, -8f, 1.34f, -8f, 4f)
    path.verticalLineToRelative(2f)
    path.horizontalLineToRelative(16f)
    path.verticalLineToRelative(-2f)
    path.curveToRelative(0f, -2.66f, -5.33f, -4f, -8f, -4f)
    path.close()
    b.addPath(path.nodes, fill = SolidColor(Color.Black))
    _i = b.build(); return _i!!
}
