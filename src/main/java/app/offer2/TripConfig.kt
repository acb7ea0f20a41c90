/*
 * The live trip settings, one per app: the trip rules, the GPS part, four timings and the presence
 * settings. The fourth timing is the flush interval, how often an open mileage segment is saved
 * while distance is added (MileageRecorder); the first three (5 s, 2 s and 60 s in the app's
 * graph) have no reader in the tree yet and keep their position.
 */
package app.offer2

import app.trip.GpsSource
import app.trip.TripRules
import java.time.Duration

data class TripConfig(
    val rules: TripRules,
    val gps: GpsSource,
    val timing1: Duration,
    val timing2: Duration,
    val timing3: Duration,
    val flushInterval: Duration,
    val presence: PresenceConfig,
)
