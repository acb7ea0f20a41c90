/*
 * Hands one push message's data to three handlers in turn and reports whether any of them accepted
 * it.
 */
package app.offer2

import com.zenrobex.app.service.GkMessagingService
import com.google.firebase.messaging.RemoteMessage

internal class HandlerChainCoroutine(
    private val service: GkMessagingService,
    private val source: RemoteMessage,
) {
    /**
     * Evaluation stops at the first true result, so later lazy handlers are never touched. A false
     * result means no handler took the message.
     */
    suspend fun run(): Boolean =
        (service.lazyDependency4.value as OfferSubmitter)
                .submitOffer(source.data) ||
                (service.lazyDependency3.value as NoticeMessageHandler).handle(source.data) ||
                (service.lazyDependency1.value as SupportPushHandler)
                    .handlePushData(source.data)
}
