/*
 * The contents of the reader's overlay pieces that OfferStore.kt wraps: RuleConfig is the body of
 * the offer alert (verdict, price, the rules that failed or nearly failed, and either the countdown
 * of an automatic action with "I decide", or Decline and Accept), and Marker is one platform's
 * chip. Texts follow the overlay's language through the wrapper; the buttons carry test tags.
 */
package app.offer2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.format.LocaleFormats
import app.messages.RuleMessages
import app.offers.Action
import app.offers.Platform
import app.offers.Verdict

/**
 * Body of the offer alert for [offer]. While [autoArmed] and the policy acts on its own, the
 * seconds left ([remainingMs]) are shown with "I decide" ([onCancelAuto]); otherwise the user
 * declines or accepts. [pickMode] shows the offer without buttons.
 */
@Composable
internal fun RuleConfig(
    offer: LiveOffer,
    appearance: OverlayAppearance,
    remainingMs: Long,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    autoArmed: Boolean,
    onCancelAuto: () -> Unit,
    onOpen: () -> Unit,
    pickMode: Boolean,
) {
    val lang = appearance.lang
    val evaluation = offer.evaluation
    Surface(
        modifier = Modifier.fillMaxWidth().testTag("offer_card").clickable(onClick = onOpen),
        shape = RoundedCornerShape(16.dp),
        tonalElevation = 6.dp,
        shadowElevation = 6.dp,
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                stringResource(
                    when (evaluation.verdict) {
                        Verdict.GOOD -> R.string.states_good
                        Verdict.CONSIDER -> R.string.states_consider
                        Verdict.BAD -> R.string.states_bad
                    },
                ),
                modifier = Modifier.testTag("offer_card_verdict"),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                LocaleFormats.formatMoney(offer.offer.price, 2, lang),
                modifier = Modifier.testTag("offer_card_price"),
                style = MaterialTheme.typography.headlineSmall,
            )
            // The rules that decided the verdict, worst first.
            for (result in evaluation.problems()) {
                Text(
                    RuleMessages.describeRule(result, lang, appearance.distanceUnit) { it },
                    modifier = Modifier.testTag("offer_card_reason"),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (!pickMode) {
                if (autoArmed && offer.action != Action.ASK) {
                    val seconds = ((remainingMs + 999) / 1000).toInt().coerceAtLeast(0)
                    Text(
                        stringResource(
                            if (offer.action == Action.AUTO_ACCEPT) R.string.countdown_llm_message
                            else R.string.countdown_ask_message,
                            seconds,
                        ),
                        modifier = Modifier.testTag("offer_card_countdown"),
                    )
                    OutlinedButton(onClick = onCancelAuto, modifier = Modifier.testTag("offer_card_i_decide")) {
                        Text(stringResource(R.string.action_i_decide))
                    }
                } else {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        OutlinedButton(onClick = onDecline, modifier = Modifier.weight(1f).testTag("offer_card_decline")) {
                            Text(stringResource(R.string.action_decline))
                        }
                        Button(onClick = onAccept, modifier = Modifier.weight(1f).testTag("offer_card_accept")) {
                            Text(stringResource(R.string.action_accept))
                        }
                    }
                }
            }
        }
    }
}

/** Chip of one [platform]; [selected] marks the one picked. */
@Composable
internal fun Marker(platform: Platform, onClick: () -> Unit, selected: Boolean) {
    Surface(
        modifier = Modifier.testTag("marker_${platform.name}").clickable(onClick = onClick),
        shape = RoundedCornerShape(50),
        color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Text(platform.displayName, modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp))
    }
}
