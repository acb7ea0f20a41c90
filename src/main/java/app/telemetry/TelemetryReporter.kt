/*
 * Collects telemetry events in a mutex-guarded queue and sends them to the API as a batch, along
 * with a tag read at send time. track builds an event and appends it, then either leaves it queued
 * or calls flush. flush takes a snapshot of the queue, clears it and sends it outside the lock.
 * Failed sends return to the head of the queue through requeue unless the server rejects them
 * outright. When the user is signed out, track ignores new events and flush discards the queue.
 */
package app.telemetry

import android.util.Log
import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.TelemetryBatch
import app.data.remote.TelemetryEvent
import app.offers.Platform
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.Clock

/** Batches telemetry events and delivers them. */
class TelemetryReporter(
  private val api: ApiClient,
  private val tagSupplier: () -> Any?,
  private val clock: Clock,
  listener: TelemetryQueue,
) {
  /**
   * Oldest events sit at the head; every read or write happens inside mutex.withLock.
   */
  private val pendingEvents = ArrayDeque<TelemetryEvent>()
  private val mutex = Mutex()

  /**
   * Sends every queued event, suspending until the network call settles.
   * When not signed in, the queue is discarded instead.
   */
  suspend fun flush() {
    if (!api.isSignedIn()) {
      mutex.withLock { pendingEvents.clear() }
      return
    }
    // The queue is copied and cleared under the lock so the network call runs unlocked, and events
    // tracked during it wait for the next batch.
    val events = mutex.withLock {
      pendingEvents.toList().also { pendingEvents.clear() }
    }
    // An empty queue makes no network call.
    if (events.isEmpty()) return
    try {
      api.sendTelemetry(TelemetryBatch(events, tagSupplier.invoke() as String?))
    } catch (error: ApiException.HttpException) {
      // Transient failures get another chance rather than being lost.
      if (error.responseStatusCode in RETRYABLE_CODES || error.responseStatusCode >= 500) {
        // Reached for 408, 429 or any status of 500 and up; other statuses are only logged, and
        // the batch is dropped.
        requeue(events, error)
      } else {
        Log.w(LOG_TAG, "Telemetry rejected: ${events.size} events", error)
      }
    } catch (error: ApiException) {
      // Any other ApiException keeps the batch too.
      requeue(events, error)
    }
  }

  /**
   * Carries a failed batch into the next one, keeping first place in
   * line, so a transient outage stretches the batch instead of losing
   * it.
   */
  private suspend fun requeue(events: List<TelemetryEvent>, error: ApiException) {
    Log.w(LOG_TAG, "Telemetry kept for a later batch: ${events.size} events", error)
    mutex.withLock {
      // Head-first, in reverse, keeps the batch in order and ahead of anything queued since the attempt began.
      for (event in events.asReversed()) pendingEvents.addFirst(event)
      // Same cap as track().
      while (pendingEvents.size > MAX_PENDING_EVENTS) pendingEvents.removeFirst()
    }
  }

  /**
   * Queues an event and, when it warrants one, delivers the batch.
   */
  suspend fun track(
    kind: EventKind,
    platform: Platform,
    moduleVersion: String,
    payload: Map<String, List<String>>,
    platformAppVersion: String?,
  ) {
    if (!api.isSignedIn()) return
    // Built before the lock is taken; occurredAt records when track ran, not when the batch is
    // sent.
    val event = TelemetryEvent(
      kind = kind.name,
      platform = platform.name,
      moduleVersion = moduleVersion,
      // Trimmed and cut to 32 characters; a blank value is sent as absent.
      platformAppVersion = platformAppVersion?.let { it.trim().take(32) }?.ifEmpty { null },
      occurredAt = clock.instant(),
      payload = JsonObject(
        payload.mapValues { (_, values) ->
          JsonArray(values.map(::JsonPrimitive))
        },
      ),
    )
    val shouldFlush = mutex.withLock {
      pendingEvents.addLast(event)
      // Cap at MAX_PENDING_EVENTS events; the oldest ones make room.
      while (pendingEvents.size > MAX_PENDING_EVENTS) pendingEvents.removeFirst()
      // True keeps the event waiting. A batched kind with 18 already queued gives 19 < 20 and
      // waits, but the 20th event gives false and triggers a flush. Non-batched kinds always give
      // false.
      kind.batched && pendingEvents.size < BATCH_SIZE
    }
    if (shouldFlush) return
    flush()
  }

  private companion object {
    const val LOG_TAG = "TelemetryReporter"

    /** Beyond this the oldest events make room for the newest. */
    const val MAX_PENDING_EVENTS = 200

    /** Batched events are held until the queue reaches this size. */
    const val BATCH_SIZE = 20

    /** Transient statuses that are worth another attempt rather than a lost batch: request timeout and rate limit. */
    val RETRYABLE_CODES = setOf(408, 429)
  }
}
