/*
 * What the bubble coordinator takes from the reader service and the bubble's own controls: the
 * bubble dismissed, the offer card shown or gone, a URI to open in the app, a platform whose
 * screen could not be read, and the platforms still online after the session.
 */
package app.bubble

import app.bubble2.StillOnlineReminder
import app.offers.Platform

interface BubbleListener {
    /** Dismisses the bubble until the next session. */
    fun reset()

    /** The offer card is showing (true) or gone (false). */
    fun setExpanded(expanded: Boolean)

    /** Opens [uri] in the app's main activity. */
    fun openUri(uri: String)

    /** The screen of [platform] could not be read. */
    fun setPlatform(platform: Platform)

    /** The platforms left online. */
    fun setStatus(status: StillOnlineReminder)
}
