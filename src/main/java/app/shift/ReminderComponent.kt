/*
 * Hilt entry point of the reminder worker (DigestReminderWorker): what one reminder run reads from
 * the singleton component, which implements it (app/di/AppComponent.java).
 */
package app.shift

import app.data.ConfigSource
import app.history.OfferEarningsStore
import app.mileage2.MileageSettings
import app.offer2.LiveSnapshotStore
import java.time.Clock

interface ReminderComponent {
    /** The stored app state: reminder latches, toggles and the last reminder time. */
    val configSource: ConfigSource

    /** The live trip snapshot; no reminder is posted while a trip is expanded. */
    val liveSnapshots: LiveSnapshotStore

    val clock: Clock

    /** Recorded offers, summarized in the weekly and daily digests. */
    val offerEarningsStore: OfferEarningsStore

    /** Mileage segments for the monthly mileage reminder. */
    val settings: MileageSettings
}
