/*
 * Builds the consent decision screen and its rows. The screen reads the view model's decision
 * policy and premium state and passes them to the consent content inside a scaffold. Each row
 * shows a verdict icon and label beside a segmented control of decision options. The selection
 * handler either runs the paywall callback or stores the chosen policy on the view model. A
 * chevron vector is built once and kept in a mutable field, so later calls reuse it.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.consent.ui.ConsentContentLambda
import app.gk.state.GkViewModel
import app.icons.Components
import app.offers.Platform
import app.offers.PlatformPolicy
import app.ui.theme.BannerStyle
import app.ui.theme.GkColors
import app.ui.theme.GkDimens
import app.offers.Action
import app.offers.ConsentType
import app.offers.DecisionPolicy
import app.offers.Verdict
import app.ui.theme.ConsentDimens
import app.ui.theme.LocalAppTypography
import app.ui.theme.LocalGkColors

object PaywallScreen {

    /**
     * Holds the chevron after its first build and stays null until getExpandMoreIcon runs.
     */
    var expandMoreCache: ImageVector? = null

    @Composable
    fun paywallScreen(
        viewModel: GkViewModel,
        onBack: () -> Unit,
        onPaywall: () -> Unit,
    ) {
        val colors = LocalGkColors.current

        val availableActions = viewModel.policyState.value
        // allowChange is true exactly when the billing state does not report premium, and it is
        // re-read on each composition.
        val allowChange = !viewModel.isPremium()

        Components.screen(
            title = stringResource(2131886392),
            onBack = onBack,
            content = {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = GkDimens.screenPadding, vertical = 12.dp),
                ) {
                    with(
                        ConsentContentLambda(
                            1,
                            availableActions,
                            allowChange,
                            onPaywall,
                            viewModel,
                            colors,
                        ),
                    ) { Content() }
                }
            },
        )
    }

    @Composable
    fun decisionOptionsContent(
        verdict: Verdict,
        currentDecision: Action,
        decisionOptions: List<Action>,
        showError: Boolean = false,
        onDecisionSelected: (Action) -> Unit,
    ) {
        val colors = LocalGkColors.current
        val verdictStyle = verdictStyle(verdict, colors)

        Row(
            modifier = Modifier.fillMaxWidth().height(66.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When showError is set, the icon, title and test tag all switch away from the verdict
            // together, while the tint still follows the verdict's style.
            val icon = if (showError) Icons.Filled.Star else verdictIcon(verdict)
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = verdictStyle.color,
            )
            Spacer(modifier = Modifier.width(8.dp))
            val title = if (showError) {
                stringResource(2131887645)
            } else {
                verdictLabel(verdict)
            }
            // weight(1f) gives the title whatever width the 22dp icon, 8dp spacer and 200dp
            // control leave, so long labels shrink instead of the control.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = verdictStyle.color,
                style = LocalAppTypography.current.itemTitle,
            )
            // The 40dp height minus 3dp padding on each side leaves 34dp inside, matching each
            // option's height; options split the width equally through weight(1f).
            Row(
                modifier = Modifier
                    .width(200.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(ConsentDimens.corner))
                    .background(colors.control)
                    .border(1.dp, colors.line, RoundedCornerShape(ConsentDimens.corner))
                    .padding(3.dp),
            ) {
                for (option in decisionOptions) {
                    val selected = option == currentDecision
                    // Tags take the form decision_<verdict>_<option>, for example
                    // decision_EXCELLENT_<option name> while showError is set.
                    val verdictTag = if (showError) "EXCELLENT" else verdict.name
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(34.dp)
                            .testTag("decision_" + verdictTag + "_" + option.name)
                            .clip(RoundedCornerShape(ConsentDimens.corner))
                            .background(if (selected) colors.textPrimary else Color.Transparent)
                            .clickable { onDecisionSelected(option) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Labels are chosen by ordinal, so only the first three Action constants
                        // have a label; any later constant throws during composition.
                        val radioLabel = when (option.ordinal) {
                            0 -> stringResource(2131886139)
                            1 -> stringResource(2131886136)
                            2 -> stringResource(2131886145)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        Text(
                            text = radioLabel,
                            color = if (selected) colors.background else colors.textSecondary,
                            style = LocalAppTypography.current.label,
                        )
                    }
                }
            }
        }
    }

    // Locked premium policies open the paywall instead of being applied.
    fun handleDecisionSelection(
        showError: Boolean,
        onAction: () -> Unit,
        viewModel: GkViewModel,
        verdict: DecisionPolicy,
    ) {
        // The callback runs only when showError is set and the policy reports a decision. In every
        // other case, including whenever showError is false, the policy is written to
        // selectedPolicy.
        if (showError && verdict.hasDecision) {
            onAction()
            return
        }
        viewModel.policyState.value = verdict
    }

    @Composable
    fun decisionLabel(p: ConsentType): String = when (p.ordinal) {
        0 -> stringResource(2131886717)
        1 -> stringResource(2131886719)
        2 -> stringResource(2131886724)
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * The rows' summary of [policy]: what happens to a good, an excellent, a considered and a bad
     * offer, and the countdown before an automatic action.
     */
    @Composable
    fun policySummaryContent(policy: DecisionPolicy, viewModel: GkViewModel, colors: GkColors) {
        val lines = listOf(
            verdictLabel(Verdict.GOOD) to policy.onGood,
            stringResource(2131887645) to (policy.onExcellent ?: policy.onGood),
            verdictLabel(Verdict.CONSIDER) to policy.onConsider,
            verdictLabel(Verdict.BAD) to policy.onBad,
        )
        Column {
            lines.forEach { (label, action) ->
                Row(modifier = Modifier.fillMaxWidth().height(28.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, modifier = Modifier.weight(1f), color = colors.textSecondary, style = LocalAppTypography.current.body)
                    Text(actionLabel(action), color = colors.textPrimary, style = LocalAppTypography.current.bodyStrong)
                }
            }
            // The countdown only matters when some verdict acts on its own.
            if (policy.hasDecision) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    stringResource(R.string.decision_delay, policy.delaySec),
                    color = colors.textTertiary,
                    style = LocalAppTypography.current.caption,
                )
            }
        }
    }

    /**
     * A tap on a platform's row moves its override to the next preset: none, advisor, auto, then
     * none again (a platform has no actions of its own to customize).
     */
    fun onPlatformClick(current: PlatformPolicy?, policy: DecisionPolicy, platform: Platform, viewModel: GkViewModel) {
        val next = when (current?.preset) {
            null -> ConsentType.ADVISOR
            ConsentType.ADVISOR -> ConsentType.AUTO
            else -> null
        }
        val overrides = if (next == null) policy.perPlatform - platform else policy.perPlatform + (platform to PlatformPolicy(next))
        viewModel.policyState.value = policy.copy(perPlatform = overrides)
    }

    /** The preset selector: one segment per preset, the selected one filled. */
    @Composable
    fun presetSelector(options: List<String>, selectedIndex: Int, onSelect: (Any?) -> Unit, height: androidx.compose.ui.unit.Dp) {
        val colors = LocalGkColors.current
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .clip(RoundedCornerShape(ConsentDimens.corner))
                .background(colors.control)
                .border(1.dp, colors.line, RoundedCornerShape(ConsentDimens.corner))
                .padding(3.dp),
        ) {
            options.forEachIndexed { index, label ->
                val selected = index == selectedIndex
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .testTag("decision_preset_$index")
                        .clip(RoundedCornerShape(ConsentDimens.corner))
                        .background(if (selected) colors.textPrimary else Color.Transparent)
                        .clickable { onSelect(index) },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        label,
                        color = if (selected) colors.background else colors.textSecondary,
                        style = LocalAppTypography.current.label,
                    )
                }
            }
        }
    }

    private fun verdictStyle(verdict: Verdict, colors: GkColors): BannerStyle = when (verdict) {
        Verdict.GOOD -> colors.good
        Verdict.CONSIDER -> colors.consider
        Verdict.BAD -> colors.bad
    }

    private fun verdictIcon(verdict: Verdict): ImageVector = when (verdict) {
        Verdict.GOOD -> Icons.Filled.CheckCircle
        Verdict.CONSIDER -> Icons.Filled.Warning
        Verdict.BAD -> Icons.Filled.Close
    }

    @Composable
    private fun verdictLabel(verdict: Verdict): String = when (verdict) {
        Verdict.GOOD -> stringResource(R.string.states_good)
        Verdict.CONSIDER -> stringResource(R.string.states_consider)
        Verdict.BAD -> stringResource(R.string.states_bad)
    }

    @Composable
    private fun actionLabel(action: Action): String = when (action.ordinal) {
        0 -> stringResource(2131886139)
        1 -> stringResource(2131886136)
        2 -> stringResource(2131886145)
        else -> throw NoWhenBranchMatchedException()
    }

    fun getExpandMoreIcon(): ImageVector {
        // A cached vector is returned at once, so the path below is built only by a call that
        // finds the field null.
        expandMoreCache?.let { return it }
        return ImageVector.Builder(
            name = "Outlined.ExpandMore",
            defaultWidth = 24f.dp,
            defaultHeight = 24f.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Traces a downward chevron in a 24x24 viewport. It runs from (16.59, 8.59) to the
            // apex (12, 13.17), up to (7.41, 8.59) and on to (6, 10). The relative steps then
            // reach (12, 16), (18, 10) and back to (16.59, 8.59) before closing.
            path(fill = SolidColor(Color.Black)) {
                moveTo(16.59f, 8.59f)
                lineTo(12f, 13.17f)
                lineTo(7.41f, 8.59f)
                lineTo(6f, 10f)
                lineToRelative(6f, 6f)
                lineToRelative(6f, -6f)
                lineToRelative(-1.41f, -1.41f)
                close()
            }
        }.build().also { expandMoreCache = it }
    }
}
