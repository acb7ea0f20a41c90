/*
 * Draws the consent settings section inside a Compose column, choosing one of two layouts by
 * caseId. Any caseId other than 0 draws the full screen: a preset selector, a card of per-verdict
 * action rows, a policy summary card, one row per configured platform, an add row and a footer.
 * The card of rows is drawn by nesting another ConsentContentLambda with caseId 0, so both layouts
 * share one DecisionPolicy and one set of callbacks. Each control gets a ConsentActionHandler,
 * whose caseId picks the policy field to rewrite before the result goes to
 * PaywallScreen.handleDecisionSelection.
 */
package app.consent.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import app.gk.state.GkViewModel
import app.offers.Action
import app.offers.ConsentType
import app.offers.DecisionPolicy
import app.offers.Verdict
import app.schedule.ui.PaywallScreen
import app.icons.AppIcons
import app.icons.Components
import app.ui.theme.GkColors
import app.ui.theme.LocalAppTypography
import app.icons.PlatformIcon
import app.ui.components.dashedBorder
import app.ui.theme.ConsentDimens
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment

/**
 * Holds the inputs that both layouts need. viewModel supplies only the line, text, accent and
 * notice colors used below.
 */
internal class ConsentContentLambda(
    private val caseId: Int,
    private val state: DecisionPolicy,
    private val isCustom: Boolean,
    private val onAction: () -> Unit,
    private val settings: GkViewModel,
    private val viewModel: GkColors,
) {
    /**
     * Declared as a ColumnScope extension, so it must run inside a column, either directly or
     * through with(...) as the full layout does.
     */
    @androidx.compose.runtime.Composable
    fun ColumnScope.Content() {
        when (caseId) {
            0 -> {
                // Falls back to the good-verdict action when no excellent action is set
                val onExcellent = state.onExcellent ?: state.onGood
                // The handler is remembered with isCustom, onAction, settings and state as keys. A
                // new policy therefore rebuilds the handler, so it never copies an earlier state.
                // Handler id 1 writes onExcellent. The excellent and good rows offer ASK or
                // AUTO_ACCEPT, while the consider and bad rows offer ASK or AUTO_DECLINE.
                PaywallScreen.decisionOptionsContent(Verdict.GOOD, onExcellent, listOf(Action.ASK, Action.AUTO_ACCEPT), true, remember(isCustom, onAction, settings, state) { ConsentActionHandler(1, state, isCustom, onAction, settings) })
                Components.Divider(color = viewModel.lineSoft)
                // Handler 2 edits onGood. The rows below use 3 for onConsider and 4 for onBad,
                // which are the same ids ConsentActionHandler switches on.
                PaywallScreen.decisionOptionsContent(Verdict.GOOD, state.onGood, listOf(Action.ASK, Action.AUTO_ACCEPT), false, remember(isCustom, onAction, settings, state) { ConsentActionHandler(2, state, isCustom, onAction, settings) })
                Components.Divider(color = viewModel.lineSoft)
                PaywallScreen.decisionOptionsContent(Verdict.CONSIDER, state.onConsider, listOf(Action.ASK, Action.AUTO_DECLINE), false, remember(isCustom, onAction, settings, state) { ConsentActionHandler(3, state, isCustom, onAction, settings) })
                Components.Divider(color = viewModel.lineSoft)
                PaywallScreen.decisionOptionsContent(Verdict.BAD, state.onBad, listOf(Action.ASK, Action.AUTO_DECLINE), false, remember(isCustom, onAction, settings, state) { ConsentActionHandler(4, state, isCustom, onAction, settings) })
            }
            else -> {    // Preset selector
                // The labels follow ConsentType.all order. selectedIndex uses the preset's
                // ordinal, while handler 0 looks up ConsentType.all by the reported index. The two
                // line up only when all lists the entries in declaration order; for example,
                // picking the third label gives index 2 and then ConsentType.all[2].
                val presetLabelsList = ConsentType.all.map { type -> PaywallScreen.decisionLabel(type) }
                PaywallScreen.presetSelector(
                    options = presetLabelsList,
                    selectedIndex = state.preset.ordinal,
                    onSelect = remember(isCustom, onAction, settings, state) { ConsentActionHandler(0, state, isCustom, onAction, settings) },
                    height = 52.dp
                )

                Spacer(modifier = Modifier.height(18.dp))
                Components.SectionTitle(stringResource(2131886394))
                Spacer(modifier = Modifier.height(8.dp))
                Components.card(
                    cornerRadius = ConsentDimens.cardRadius,
                    contentPadding = PaddingValues(14.dp, 4.dp, 14.dp, 4.dp)
                ) {
                    // Reuses this class with caseId 0 to draw the four verdict rows inside the
                    // card. It passes the same state, so edits made here and edits made through
                    // the selector both start from one policy.
                    with(ConsentContentLambda(0, state, isCustom, onAction, settings, viewModel)) { Content() }
                }
                Spacer(modifier = Modifier.height(18.dp))
                Components.card(
                    cornerRadius = ConsentDimens.cardRadius,
                    contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
                ) {
                    // The summary reads the same state it is given. It changes only after a caller
                    // passes in the updated policy.
                    PaywallScreen.policySummaryContent(state, settings, viewModel)
                }
                Spacer(modifier = Modifier.height(18.dp))
                Components.SectionTitle(stringResource(2131886391))
                Spacer(modifier = Modifier.height(6.dp))

                // Platform overrides
                settings.selectedPlatforms.forEach { platform ->
                    val platformPolicy = state.perPlatform[platform]
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(58.dp)
                            .clickable(onClick = { PaywallScreen.onPlatformClick(platformPolicy, state, platform, settings) }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PlatformIcon(platform, 28.dp)
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            text = platform.displayName,
                            modifier = Modifier.weight(1f),
                            color = viewModel.textPrimary,
                            style = LocalAppTypography.current.body
                        )
                        // Without an override, the row shows a caption in the tertiary color. With
                        // an override, it shows a highlighted badge with the override preset's
                        // label, limited by maxLength 30.
                        if (platformPolicy == null) {
                            Text(
                                text = stringResource(2131886390),
                                color = viewModel.textTertiary,
                                style = LocalAppTypography.current.caption
                            )
                        } else {
                            Text(
                                text = PaywallScreen.decisionLabel(platformPolicy.preset).take(30),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(ConsentDimens.badgeCorner))
                                    .background(viewModel.brandContainer)
                                    .padding(horizontal = 8.dp, vertical = 3.dp),
                                color = viewModel.brandTextStrong,
                                style = LocalAppTypography.current.labelSmall
                            )
                        }
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            imageVector = AppIcons.chevronRight,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = viewModel.textTertiary
                        )
                    }
                }

                // The clipped row modifier is wrapped by Components.dashedBorder using the strong
                // line color and the button radius. clickable is applied to that result, so the
                // tap area covers the whole 52 dp bordered row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(ConsentDimens.buttonRadius))
                        .dashedBorder(viewModel.lineStrong, ConsentDimens.buttonRadius)
                        .clickable(onClick = {}),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = AppIcons.add,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = viewModel.accent
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(2131886388),
                        color = viewModel.accent,
                        style = LocalAppTypography.current.body
                    )
                }
                Spacer(modifier = Modifier.height(18.dp))

                // Footer
                Text(
                    text = stringResource(2131886393),
                    color = viewModel.textTertiary,
                    style = LocalAppTypography.current.caption
                )
            }
        }
    }

}
