/*
 * Adds driven distance to the open segment held by the tracker and writes segments to the
 * repository with a geocoded start address. handleLocationLost collects distances from the
 * location source and passes each one to addDistance. addDistance calls updateTripState before and
 * after applying the distance, so segments split whenever the snapshot's mileage kind or platform
 * changes. An open segment is saved at most once per flush interval, and again when it closes or
 * when collection ends.
 */
package app.ui

import android.util.Log
import app.db.queries.MileageSegmentEntity
import app.schedule.ui.insert
import app.json.GpsState
import app.location.LocationSource
import app.offer2.LiveSnapshot
import app.offer2.LiveSnapshotStore
import app.offer2.TripConfig
import app.offers.MileageKind
import app.offers.Platform
import app.trip.Moved
import app.trip.TrackedSegment
import app.trip.TripState
import app.trip.TripStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.LinkedHashMap

/**
 * Records driven distance in segments split by mileage kind and platform and stores them locally.
 * Stops when location access is lost.
 */
class MileageRecorder(
    private val sessionStore: MileageSessionStore,
    private val repository: MileageSegmentRepository,
    private val locationSource: LocationSource,
    private val geocoder: Geocoder,
    private val clock: Clock,
    private val gpsState: GpsState,
    private val settings: TripConfig,
    /** Live trip state. */
    private val recordingState: LiveSnapshotStore,
    /** Holds the open segment. */
    private val tracker: MileageTracker,
) {
    /** Last time a segment was saved while distance was being added. */
    var lastTickTime: Instant? = null

    /** Geocoding cache: segment id -> address. */
    private val cache: LinkedHashMap<String, String?> = LinkedHashMap()

    /**
     * The first updateTripState call makes sure the distance lands in a segment that matches the
     * current kind and platform. In the idle state there is no open segment, so the distance still
     * reaches the snapshot store as a Moved event but is not added to any segment.
     */
    suspend fun addDistance(km: Double) {
        updateTripState()
        require(km >= 0.0) { "A distance cannot be negative" }
        val current = tracker.snapshotSecondary
        var ticked: TrackedSegment? = null
        if (current != null) {
            val updated = current.copy(km = current.km + km)
            tracker.snapshotSecondary = updated
            // Segments are only saved while moving once they reach 0.05 km.
            if (updated.km > 0.0 && updated.km >= 0.05) {
                ticked = updated
            }
        }

        recordingState.applyEvent(Moved(km = km, at = recordingState.clock.instant()))

        if (ticked != null) {
            val now = clock.instant()
            val last = lastTickTime
            // Example: with a 30 s flush interval, ticks at 0 s and 20 s save only once, and a
            // tick at 35 s saves again. The first tick always saves because lastTickTime starts as
            // null.
            val shouldSave = last == null || Duration.between(last, now) >= settings.flushInterval
            if (shouldSave) {
                lastTickTime = now
            }
            if (shouldSave) {
                saveTrip(ticked)
            }
        }
        // This second call reacts to any state change caused by the Moved event, closing the
        // segment if its kind or platform no longer matches.
        updateTripState()
    }

    /**
     * Records while location updates arrive. Losing location access is only logged;
     * in every case the open segment is then saved and recording stops.
     */
    suspend fun handleLocationLost() {
        gpsState.locationEnabled = null
        gpsState.locationPermissionGranted = false
        recordingState.setMileageRecording(true)
        try {
            coroutineScope {
                // This suspends until the distance flow completes or throws and every child has
                // ended. Each value gets its own child, which adds it at once on arrival; only its
                // saves suspend, so a save in progress holds back neither the next fix nor the
                // trip state it moves.
                locationSource.distances.collect { km -> launch { addDistance(km) } }
            }
        } catch (e: SecurityException) {
            Log.w("MileageRecorder", "Location access lost, mileage stopped", e)
        } finally {
            val now = clock.instant()
            val tripsToFlush = mutableListOf<TrackedSegment>()
            // consumeSample hands back the open segment, if there is one, so it gets a last save
            // however collection ended. Exceptions other than SecurityException still propagate
            // once this block finishes.
            tracker.consumeSample(now)?.let { tripsToFlush.add(it) }

            // NonCancellable: when collection ends because the recording coroutine is cancelled
            // (the service stops), the last save must still run instead of failing at once, and
            // the recording flag must still be cleared (returning from a switch to another
            // dispatcher into a cancelled coroutine would throw before it).
            withContext(NonCancellable) {
            for (trip in tripsToFlush) {
                withContext(Dispatchers.Default) { saveTrip(trip) }
            }
            recordingState.setMileageRecording(false)
            }
        }
    }

    /**
     * Closes and saves the open segment when the mileage kind or platform changes, and opens a new one.
     */
    suspend fun updateTripState() {
        val snapshot: LiveSnapshot = recordingState.snapshots.value
        val liveOffer: TripStatus = snapshot.trip
        val now = clock.instant()

        val tripsToFlush = mutableListOf<TrackedSegment>()

        // IDLE (offline or online without a trip) maps to no kind, so moving to IDLE closes the
        // open segment without opening a new one.
        val kind: MileageKind? = when (liveOffer.state) {
            TripState.OFFLINE, TripState.ONLINE -> null
            TripState.APPROACH -> MileageKind.APPROACH
            TripState.IN_TRIP -> MileageKind.TRIP
        }
        val platform: Platform? = if (liveOffer.state.hasTrip()) liveOffer.platform else null

        val currentSecondary = tracker.snapshotSecondary
        // A missing open segment never counts as the same. With an active kind, a fresh segment
        // therefore opens.
        val same = currentSecondary != null &&
            currentSecondary.kind == kind &&
            currentSecondary.platform == platform

        if (!same) {
            // The closed segment is saved only after its replacement is opened, so distance added
            // during the save goes to the new segment.
            tracker.consumeSample(now)?.let { tripsToFlush.add(it) }
            if (kind != null) {
                tracker.snapshotSecondary = TrackedSegment(
                    km = 0.0,
                    platform = platform,
                    kind = kind,
                    id = tracker.idFactory(),
                    startedAt = now,
                    endedAt = null,
                )
            }
        }

        // A closed segment is no longer in the tracker, so its save finishes even when recording stops.
        for (trip in tripsToFlush) {
            withContext(NonCancellable + Dispatchers.Default) { saveTrip(trip) }
        }
    }

    /** Saves run one at a time in the order they were asked for, so a segment's last save is its newest. */
    private val saving = Mutex()

    suspend fun saveTrip(tripToSave: TrackedSegment) = saving.withLock {
        // getOrPut treats a stored null as missing, so the geocoder runs again on each save of a
        // segment whose address came back null.
        val startLoc = cache.getOrPut(tripToSave.id) { geocoder() }

        // An open segment is saved with the current time as its end. The tracker's copy keeps
        // endedAt null and goes on growing.
        val finishTrip = if (tripToSave.endedAt != null) {
            tripToSave
        }
        else {
            tripToSave.copy(endedAt = clock.instant())
        }

        // The geocoded start address is the segment's from label (it stood in the vehicle slot,
        // which left every segment with an address for a vehicle id), and the vehicle is the one
        // active when the segment is saved.
        val entity = MileageSegmentEntity(
            finishTrip.id,
            finishTrip.startedAt.toEpochMilli(),
            finishTrip.endedAt?.toEpochMilli(),
            startLoc ?: "",
            "",
            finishTrip.km,
            finishTrip.kind,
            finishTrip.platform,
            repository.vehicles.getActiveVehicleId(),
            true,
        )
        // Every save of a segment inserts an entity with the same id.
        repository.dao.insert(entity)
    }
}
