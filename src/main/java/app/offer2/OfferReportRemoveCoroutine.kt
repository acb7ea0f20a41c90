/*
 * Drops the offer's report job, calling F0 on it if there is one. It then sends a report for the
 * platform dequeued for that offer.
 */
package app.offer2

import com.zenrobex.app.service.OfferReaderService

internal class OfferReportRemoveCoroutine(
    private val service: OfferReaderService,
    private val offerId: String,
) {
    suspend fun run() {
            service.reportJobs.remove(offerId)?.F0()
            val pendingReports = service.pendingReports
            val platform = pendingReports.offers.remove(offerId)
            // A second call with the same id dequeues null, so it sends nothing.
            if (platform != null && (pendingReports.flushAll() ||
                    !pendingReports.wasReported(offerId))
            ) {
                pendingReports.send(offerId, platform)
            }
    }
}
