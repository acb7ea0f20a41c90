/*
 * The uploader of screen cases (POST /me/screen-cases): the screen-case DAO, the remote client,
 * the clock, the screen-case settings (retry base and maximum) and the user's consent to improving
 * reading accuracy, read from the stored app state at send time. uploadDue sends the PENDING cases
 * whose next attempt is due: a sent case becomes SENT; a case the server refuses (a 4xx other than
 * 401, 408 and 429) becomes REJECTED; any other failure (no connection, a server error) keeps it
 * PENDING with one more attempt and the next attempt after an exponential backoff from retryBase,
 * capped at retryMax, until MAX_ATTEMPTS have failed. scheduleRetries sends the pending cases again
 * as each one falls due.
 */
package app.report

import androidx.room.util.performSuspending
import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.ScreenCaseRequest
import app.db.queries.ScreenCaseDao
import app.db.queries.ScreenCaseEntity
import app.db.queries.ScreenCaseState
import app.schedule.ui.loadDue
import app.schedule.ui.updateAttempts
import java.io.IOException
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class ScreenCaseUploader(
    val dao: ScreenCaseDao,
    val api: ApiClient,
    val clock: Clock,
    val config: ScreenCaseConfig,
    val consent: suspend () -> Boolean,
) {
    /** Sends every case due at [now], batch by batch; returns how many were sent. */
    suspend fun uploadDue(now: Instant = clock.instant()): Int {
        var sent = 0
        while (true) {
            val due = dao.loadDue(now.toEpochMilli())
            if (due.isEmpty()) return sent
            for (case in due) if (upload(case, now)) sent++
        }
    }

    private val retryScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var retries: Job? = null

    /**
     * Keeps sending while PENDING cases remain: waits until the earliest next attempt is due, then
     * runs uploadDue. One such loop runs at a time; it ends when no case is pending.
     */
    @Synchronized
    fun scheduleRetries() {
        if (retries?.isActive == true) return
        retries = retryScope.launch {
            // A database that is gone (closed) ends the loop; the next queued report starts it again.
            while (true) {
                val next = runCatching { nextAttemptAt() }.getOrNull() ?: break
                delay((next - clock.millis()).coerceAtLeast(0L))
                if (runCatching { uploadDue() }.isFailure) break
            }
        }
    }

    /** When the earliest PENDING case is due, or null when none is pending. */
    private suspend fun nextAttemptAt(): Long? = performSuspending(dao.db, true, false) { connection ->
        val stmt = connection.prepare("SELECT MIN(nextAttemptAtEpochMs) FROM screen_cases WHERE state = 'PENDING'")
        try {
            if (stmt.step() && !stmt.isNull(0)) stmt.getLong(0) else null
        } finally {
            stmt.close()
        }
    }

    /** The state of case [id], or null when there is no such case. */
    suspend fun stateOf(id: String): ScreenCaseState? = performSuspending(dao.db, true, false) { connection ->
        val stmt = connection.prepare("SELECT state FROM screen_cases WHERE id = ?")
        try {
            stmt.bindText(1, id)
            if (stmt.step()) ScreenCaseDao.stateFromName(stmt.getText(0)) else null
        } finally {
            stmt.close()
        }
    }

    /** One attempt at one case; true when the server took it. */
    private suspend fun upload(case: ScreenCaseEntity, now: Instant): Boolean {
        val payload = case.payloadJson
        if (payload == null) {
            dao.updateScreenCaseState(case.id, ScreenCaseState.REJECTED, now.toEpochMilli())
            return false
        }
        val request = try {
            json.decodeFromString(ScreenCaseRequest.serializer(), payload)
        } catch (e: IllegalArgumentException) {
            dao.updateScreenCaseState(case.id, ScreenCaseState.REJECTED, now.toEpochMilli())
            return false
        }
        return try {
            api.createScreenCase(request.copy(improvementConsent = consent()))
            dao.updateScreenCaseState(case.id, ScreenCaseState.SENT, now.toEpochMilli())
            true
        } catch (e: ApiException.HttpException) {
            if (e.responseStatusCode in 400..499 && e.responseStatusCode !in RETRIED_CODES) {
                dao.updateScreenCaseState(case.id, ScreenCaseState.REJECTED, now.toEpochMilli())
            } else {
                retryLater(case, now)
            }
            false
        } catch (e: ApiException) {
            retryLater(case, now)
            false
        } catch (e: IOException) {
            retryLater(case, now)
            false
        }
    }

    private suspend fun retryLater(case: ScreenCaseEntity, now: Instant) {
        val attempts = case.attempts + 1
        if (attempts >= MAX_ATTEMPTS) {
            dao.updateScreenCaseState(case.id, ScreenCaseState.REJECTED, now.toEpochMilli())
        } else {
            dao.updateAttempts(case.id, attempts, now.plus(backoff(attempts)).toEpochMilli())
        }
    }

    /** retryBase after the first failure, doubling with each further one, never beyond retryMax. */
    fun backoff(attempts: Int): Duration {
        val doubled = config.retryBase.multipliedBy(1L shl (attempts - 1).coerceIn(0, 20))
        return if (doubled > config.retryMax) config.retryMax else doubled
    }

    companion object {
        /** The attempts after which a case is given up (ScreenCaseConfig's maxAttempts). */
        const val MAX_ATTEMPTS = 8
        private val RETRIED_CODES = setOf(401, 408, 429)
        private val json = Json { ignoreUnknownKeys = true }
    }
}
