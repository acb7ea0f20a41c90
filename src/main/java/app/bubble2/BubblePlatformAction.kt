/*
 * An action the bubble offers for one platform, such as going online or offline there; the
 * panel shows it as a chip on the platform's row.
 */
package app.bubble2

import app.extract.CaptureSession
import app.offers.Platform

data class BubblePlatformAction(
    val platform: Platform,
    val action: CaptureSession,
)
