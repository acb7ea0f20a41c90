/*
 * The order in which the purchase screen lists payment channels. The app takes payments through
 * the web checkout only (no store billing library is in the app), so the store channel is listed
 * only when it is the one asked for, e.g. for a subscription bought in the store.
 */
package app.payments

import app.offers.PaymentChannel

object PaymentChannelOrder {
    /** [preferred] first, then the channels the app can take a payment through. */
    fun listFor(preferred: PaymentChannel): List<PaymentChannel> =
        (listOf(preferred) + PaymentChannel.WEB).distinct()
}
