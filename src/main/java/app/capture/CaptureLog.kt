/*
 * The capture source's log of what the user did: the recorded offers (support can attach today's
 * offers), the clock that bounds "today", and the stored app state.
 */
package app.capture

import app.data.ConfigSource
import app.history.OfferEarningsStore
import java.time.Clock

class CaptureLog(
    val history: OfferEarningsStore,
    val clock: Clock,
    val preferences: ConfigSource,
)
