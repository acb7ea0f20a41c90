/*
 * The trip state machine of the live session: LiveSnapshotStore passes each TripEvent through
 * reduce, which runs applyTimeouts, then the event, then applyTimeouts again, and finishTrip
 * promotes a queued trip when one ends. All limits come from TripRules. The compiled app had this
 * code merged into app/host/DelegatingHost.kt (applyEvent, applyTimeouts, finishTrip, with the
 * rules as its delegate), which stays out of the build; this is that code under the names of
 * app/trip: DelegatingHost's TripState is TripStatus here, its TripStatus is TripState, current and
 * pending are trip and queued, distance is approachKm, direct is detectsPickup, and the four limits
 * are acceptGrace (minApproachBeforeEnd), tripMax (tripTimeout), approachFallback (directTimeout)
 * and approachMax (defaultPickupWindow).
 */
package app.trip

import app.offers.Platform
import java.time.Duration
import java.time.Instant

/** Reduces trip events over a [TripStatus] with the limits of [rules]. */
class TripReducer(val rules: TripRules) {
    /**
     * Returns a new TripStatus or the same instance when the event changes nothing, such as
     * ServiceStarted while already online or any trip event while OFFLINE.
     */
    fun reduce(state: TripStatus, event: TripEvent): TripStatus {
        val status = state.state
        if (event is ServiceStarted) {
            if (status == TripState.OFFLINE) {
                return TripStatus(TripState.ONLINE, event.at)
            }
        } else if (event is ServiceStopped) {
            if (status != TripState.OFFLINE) {
                return TripStatus(TripState.OFFLINE, event.at)
            }
        } else if (status != TripState.OFFLINE) {
            // Timeouts run before the event so it is judged against the current status; for
            // example, an approach that has already timed out into IN_TRIP is treated as a trip.
            var next = applyTimeouts(state, event.at)
            val nextStatus = next.state
            if (event is OfferAccepted) {
                val accepted = AcceptedTrip(event.platform, event.at, event.pickupKm, event.pickupMin, event.detectsPickup)
                next = when (nextStatus) {
                    // An offer accepted while online starts the approach; otherwise it is queued
                    TripState.ONLINE -> TripStatus(TripState.APPROACH, event.at, accepted)
                    else -> next.copy(queued = accepted)
                }
            } else if (event is PickupDetected) {
                val platform: Platform = event.platform
                val at = event.at
                if (nextStatus == TripState.ONLINE) {
                    // A pickup with no accepted offer starts an implicit direct trip with no
                    // pickup distance or minutes.
                    next = TripStatus(TripState.IN_TRIP, at, AcceptedTrip(platform, at, null, null, true))
                } else if (nextStatus == TripState.APPROACH && next.platform == platform) {
                    next = TripStatus(TripState.IN_TRIP, at, next.trip, queued = next.queued)
                } else if (nextStatus.hasTrip() && next.platform != platform) {
                    // A pickup on another platform: use the queued trip if it matches, else start an implicit one
                    var pending = next.queued
                    // Example: approaching on A with B queued, a pickup on B makes B current and,
                    // because the status was APPROACH, re-queues A; the same pickup while IN_TRIP
                    // on A drops A.
                    val matching = if (pending != null && pending.platform == platform) pending else null
                    val current = matching ?: AcceptedTrip(platform, at, null, null, true)
                    if (matching != null) {
                        pending = null
                    }
                    val kept = pending ?: if (nextStatus == TripState.APPROACH) next.trip else null
                    next = TripStatus(TripState.IN_TRIP, at, current, queued = kept)
                }
            } else if (event is TripEndDetected) {
                if (nextStatus.hasTrip()) {
                    if (next.platform == event.platform) {
                        val at = event.at
                        // An end seen too soon after the approach began is ignored, so a trip
                        // cannot end before the acceptance grace has passed since the approach
                        // started.
                        if (nextStatus != TripState.APPROACH ||
                            Duration.between(next.since, at) >= rules.acceptGrace
                        ) {
                            next = finishTrip(next, at)
                        }
                    }
                }
            } else if (event is Moved && nextStatus == TripState.APPROACH) {
                // Distance accumulates only during APPROACH; applyTimeouts compares it with the
                // pickup distance.
                next = next.copy(approachKm = next.approachKm + event.km)
            }
            // Timeouts run again with the new state, so a trip whose limit was already passed when
            // the event arrived is finished or advanced in the same call.
            return applyTimeouts(next, event.at)
        }
        return state
    }

    /**
     * A state with no current trip is returned unchanged.
     */
    fun applyTimeouts(state: TripStatus, at: Instant): TripStatus {
        val current = state.trip
        if (current != null) {
            val elapsed = Duration.between(state.since, at)
            if (state.state == TripState.IN_TRIP) {
                // Example: with a 90 minute trip limit, a trip whose since is 90 minutes before
                // at is finished; since was reset when the trip began, so the time counts from
                // pickup.
                if (elapsed >= rules.tripMax) {
                    return finishTrip(state, at)
                }
            } else if (state.state == TripState.APPROACH) {
                var limit = rules.approachFallback
                val direct = current.detectsPickup
                if (direct && elapsed >= limit) {
                    return finishTrip(state, at)
                }
                if (!direct) {
                    // The approach ends once the pickup distance is covered or the pickup window has passed
                    val pickupDistance = current.pickupKm?.takeIf { it > 0.0 }
                    // A pickup distance of zero or less counts as absent, so only time can end
                    // such an approach.
                    if (pickupDistance == null || state.approachKm < pickupDistance) {
                        val minutes = current.pickupMin?.takeIf { it > 0 }
                        val pickupWindow = if (minutes != null) Duration.ofMinutes(minutes.toLong()) else rules.approachMax
                        // Example: pickupMinutes 7 and a 5 minute fallback give a 7 minute limit;
                        // at 6 minutes the state is unchanged, at 7 it moves to IN_TRIP with since
                        // reset to at.
                        limit = maxOf(pickupWindow, limit)
                        if (elapsed < limit) {
                            return state
                        }
                    }
                    // Reaching the pickup distance or the time limit starts the trip instead of
                    // finishing it, keeping any queued trip.
                    return TripStatus(TripState.IN_TRIP, at, state.trip, queued = state.queued)
                }
            }
        }
        return state
    }

    companion object {
        /** Ends the current trip and moves on to the queued one, if any. */
        @JvmStatic
        fun finishTrip(state: TripStatus, at: Instant): TripStatus {
            // A queued trip restarts as an APPROACH with its accepted time and since both set to
            // at, and the queue is emptied; with nothing queued the state returns to ONLINE.
            val pending = state.queued
            if (pending != null) {
                val accepted = AcceptedTrip(pending.platform, at, pending.pickupKm, pending.pickupMin, pending.detectsPickup)
                return TripStatus(TripState.APPROACH, at, accepted)
            }
            return TripStatus(TripState.ONLINE, at)
        }
    }
}
