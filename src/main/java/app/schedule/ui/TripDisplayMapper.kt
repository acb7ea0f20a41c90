/*
 * Packs app state into a Payload: profiles mapped to domain schedules, the last manual profile id,
 * any converted override, and the zone.
 */
package app.schedule.ui

import app.data.AppState
import app.messaging.Payload
import java.time.ZoneId

fun AppState.toDisplayTrip(zone: ZoneId): Payload = Payload(
    profiles.map { r -> r.toDomainSchedule() },
    lastManualProfileId,
    manualOverride?.toOverride(),
    zone
)
