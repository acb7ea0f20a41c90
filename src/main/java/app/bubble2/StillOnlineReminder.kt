/*
 * Platforms the driver seems to have left online after the session ended; the bubble panel
 * reminds of them and offers to go offline there.
 */
package app.bubble2

import app.offers.Platform

data class StillOnlineReminder(
    val online: List<Platform>,
)
