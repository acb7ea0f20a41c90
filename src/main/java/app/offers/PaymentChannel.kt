/*
 * Where a subscription is paid: through Google Play billing or the web checkout.
 */
package app.offers

/** Payment channel of a subscription. */
enum class PaymentChannel {
    PLAY,
    WEB,
}
