/*
 * Bundles one offer with its evaluation, the action taken, earnings, tip, profile and timeline.
 */
package app.offers

/**
 * Un enregistrement d'offre : l'offre reçue, son évaluation, l'action prise et le résultat.
 */
data class OfferRecord(
    val offer: Offer,
    val evaluation: Evaluation,
    val action: OfferAction,
    val finalEarnings: Double?,
    val tip: Double?,
    val profileName: String,
    val timeline: List<Any>,
    val summary: String?
) {
    /**
     * Only the two accept actions yield true.
     */
    val accepted: Boolean
        get() = action == OfferAction.AUTO_ACCEPT || action == OfferAction.USER_ACCEPT

    /** What happened to the offer, as the history shows it: the action. */
    val status: OfferAction get() = action

    /** The stored note on the offer: its summary. */
    val note: String? get() = summary

    /** What the platform actually paid: the final earnings, once entered. */
    val actualPayout: Double? get() = finalEarnings

    /** Only a taken offer has a payout and a tip to enter. */
    val isEditable: Boolean get() = accepted
}
