/*
 * Looks up the offer and whether it already has screen cases, works out which report fields the
 * offer lacks, and writes all of it into the report view model's UI state.
 */
package app.consent.ui2

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun loadReportFormCoroutine(
    viewModel: ReportViewModel,
    offerId: String,
    profileRun: Boolean,
) {
    val offer = viewModel.repository.findOffer(offerId)
    // first() takes only the flow's current value instead of collecting further updates.
    val alreadyReported = viewModel.repository.hasScreenCases(offerId).first()
    // Fields the offer screen did not extract; profile runs ask for none.
    val missing = if (!profileRun && offer != null) {
        ReportFields.keys.filter { !offer.extractedValues.containsKey(it.wireName) }
    } else {
        emptyList()
    }
    viewModel.uiMutable.update {
        it.copy(
            offerFound = offer != null,
            alreadyReported = alreadyReported,
            platform = offer?.platform,
            offerText = offer?.offerText,
            missing = missing,
        )
    }
}
