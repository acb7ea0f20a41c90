/*
 * Runs a platform action the bubble offers (going online or offline in the platform's app) for
 * the bubble coordinator, and tells whether it was allowed; the coordinator shows a toast naming
 * the platform when it was refused. The reader service, which can act in other apps, supplies it.
 */
package app.offer

import app.extract.CaptureSession
import app.offers.Platform

fun interface OfferRepository {
    /** Runs [action] on [platform]; false when the action is not allowed there now. */
    suspend fun isAllowed(platform: Platform, action: CaptureSession): Boolean
}
