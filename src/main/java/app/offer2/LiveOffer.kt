/*
 * The offer the reader has on screen: the offer as read from the platform app, its evaluation
 * against the rules of the profile in force, the decision policy and the action it gives, and when
 * and with which module it was read. The id stays the same while the same offer stays on screen,
 * so the overlay keeps its local state (OfferActionPanel) and the history keeps one row per offer.
 */
package app.offer2

import app.offers.Action
import app.offers.DecisionPolicy
import app.offers.Evaluation
import app.offers.Offer
import app.offers.Platform
import java.time.Instant

data class LiveOffer(
    val id: String,
    val offer: Offer,
    val evaluation: Evaluation,
    val policy: DecisionPolicy,
    /** What the policy does with this offer: ask, or accept or decline after the countdown. */
    val action: Action,
    val profileName: String,
    val moduleVersion: String,
    val shownAt: Instant,
) {
    val platform: Platform get() = offer.platform

    /** When the countdown of an automatic action ends; null when the policy asks. */
    val autoAt: Instant?
        get() = if (action == Action.ASK) null else shownAt.plusSeconds(policy.delaySec.toLong())
}
