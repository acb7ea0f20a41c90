/*
 * The parts of the platform step (app/schedule/ui/PlatformScreens.kt) around its tiles: the grid
 * of the region's platforms by category, the content shown while the start-up load runs, the help
 * footer of that state and the bar with the step's main button.
 */
package app.setup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.auth.ui.authErrorText
import app.gk.state.GkViewModel
import app.offers.Platform
import app.offers.PlatformLimits
import app.offers.PlatformSelector
import app.onboarding.LocalAppNav
import app.schedule.ui.PlatformTile
import app.schedule.ui.categoryLabel
import app.setup.catalog
import app.setup.isUnavailable
import app.setup.maxPlatforms
import app.setup.region
import app.setup.savePlatforms
import app.setup.togglePlatform
import app.ui.components.ErrorText
import app.ui.components.PrimaryButton
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography

/**
 * The [visible] platforms by category, two tiles a row. Coming-soon platforms show only while
 * [expanded] is set; the links under the grid open the add-platform dialog ([showDialog]) and the
 * country's votes ([onManage]).
 */
@Composable
fun PlatformGrid(vm: GkViewModel, showDialog: MutableState<Boolean>, visible: List<Platform>, expanded: MutableState<Boolean>,
                 limits: Map<Platform, PlatformLimits>, g: GkColors, onManage: () -> Unit) {
    val typography = LocalGkTypography.current
    val selected = vm.selectedPlatforms.toList()
    val soon = visible.filter { vm.isUnavailable(it) }
    val shown = if (expanded.value) visible else visible - soon.toSet()
    Column(Modifier.fillMaxWidth().testTag("onboarding_platforms"), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val limit = vm.maxPlatforms
        if (visible.size == soon.size) {
            Text(stringResource(R.string.onboarding_platforms_none), color = g.textSecondary, style = typography.bodyMedium)
        } else if (limit < Int.MAX_VALUE) {
            Text(stringResource(R.string.onboarding_platforms_limit, PlatformSelector.countUnlinked(selected), limit),
                color = g.textSecondary, style = typography.bodyMedium)
        }
        shown.groupBy { it.category }.forEach { (category, platforms) ->
            Text(categoryLabel(category), color = g.textSecondary, style = typography.sectionLabel)
            platforms.chunked(2).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    row.forEach { platform ->
                        PlatformTile(platform, platform in selected, { vm.togglePlatform(platform) }, Modifier.weight(1f),
                            vm.isUnavailable(platform), limits[platform] ?: PlatformLimits.DEFAULT,
                            PlatformSelector.findPartner(platform, selected))
                    }
                    if (row.size == 1) Spacer(Modifier.weight(1f))
                }
            }
        }
        if (soon.isNotEmpty()) {
            TextButton(onClick = { expanded.value = !expanded.value }, modifier = Modifier.testTag("platforms_expand")) {
                Text(if (expanded.value) stringResource(R.string.platforms_hide_soon) else stringResource(R.string.platforms_show_soon, soon.size),
                    color = g.link, style = typography.link)
            }
        }
        vm.errorMessage?.let { ErrorText(stringResource(authErrorText(it)), Modifier.testTag("platforms_error")) }
        SetupLinks(showDialog, onManage, g)
    }
}

/** While the start-up load runs: a spinner, and the same links as under the grid. */
@Composable
fun LoadingPlatformsContent(vm: GkViewModel, showDialog: MutableState<Boolean>, onManage: () -> Unit) {
    val g = app.ui.theme.LocalGkColors.current
    Column(Modifier.fillMaxWidth().testTag("onboarding_platforms_loading"), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)) {
        CircularProgressIndicator(color = g.brand)
        Text(stringResource(R.string.platforms_loading, vm.region.name), color = g.textSecondary, style = LocalGkTypography.current.bodyMedium)
        SetupLinks(showDialog, onManage, g)
    }
}

@Composable
private fun ColumnScope.SetupLinks(showDialog: MutableState<Boolean>, onManage: () -> Unit, g: GkColors) {
    val typography = LocalGkTypography.current
    TextButton(onClick = { showDialog.value = true }, modifier = Modifier.testTag("platforms_add")) {
        Text(stringResource(R.string.platforms_add), color = g.link, style = typography.link)
    }
    TextButton(onClick = onManage, modifier = Modifier.testTag("platforms_vote")) {
        Text(stringResource(R.string.onboarding_platforms_vote), color = g.link, style = typography.link)
    }
}

/** The footer of the loading state: going on without choosing now. */
@Composable
fun HelpFooter(onHelp: () -> Unit, g: GkColors) {
    TextButton(onClick = onHelp, modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("platforms_help")) {
        Text(stringResource(R.string.platforms_help), color = g.link, style = LocalGkTypography.current.link)
    }
}

/**
 * The step's main button: it stores the choice on the account (PUT /me/platforms), then runs
 * [onNext]. Below it, the way on to the offer-reading steps that the step had before.
 */
@Composable
fun NextBar(selectedCount: Int, vm: GkViewModel, onNext: () -> Unit) {
    val g = app.ui.theme.LocalGkColors.current
    val nav = LocalAppNav.current
    val nothingToChoose = vm.catalog.availablePlatforms(vm.region).isEmpty()
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        PrimaryButton(
            text = stringResource(R.string.onboarding_continue),
            onClick = { vm.savePlatforms(vm.selectedPlatforms.toList(), onNext) },
            modifier = Modifier.testTag("onboarding_next"),
            enabled = selectedCount > 0 || nothingToChoose,
        )
        if (nav != null) {
            TextButton(onClick = { nav.navigate("onboarding/permission-accessibility") }, modifier = Modifier.fillMaxWidth().testTag("platforms_reading")) {
                Text(stringResource(R.string.onboarding_platforms_reading), color = g.link, style = LocalGkTypography.current.link)
            }
        }
    }
}
