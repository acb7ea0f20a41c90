/*
 * The listener state of the bubble's banner controller: while suppressed (an offer card is
 * showing) a banner is not shown but held as pending, and the bubble coordinator shows it once the
 * card is gone.
 */
package app.messaging

class ListenerState {
    /** True while banners are held back. */
    var suppressed: Boolean = false

    /** The banner held back while suppressed; the latest one wins. */
    var pending: Any? = null
}
