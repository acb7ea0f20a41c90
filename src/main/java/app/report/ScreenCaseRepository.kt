/*
 * Keeps the flagged case lines in memory as a StateFlow backed by FlaggedOffers. Every public call
 * runs under one mutex, so loads and writes never interleave. Storage is read lazily, on the
 * first load or update, until a read succeeds.
 */
package app.report

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ScreenCaseRepository(private val flaggedOffers: FlaggedOffers) {
    private val mutex = Mutex()
    private val mutableCases = MutableStateFlow<List<String>>(emptyList())
    val cases: StateFlow<List<String>> = mutableCases.asStateFlow()
    private var hasLoaded = false

    suspend fun load() {
        mutex.withLock {
            loadIfNeeded()
        }
    }

    /**
     * Sets hasLoaded so that a later load or update does not read the old stored lines back over
     * the empty list.
     */
    suspend fun clear() {
        mutex.withLock {
            hasLoaded = true
            mutableCases.value = emptyList()
            flaggedOffers.writeFlaggedLines(emptyList())
        }
    }

    /**
     * The transform runs while the lock is held. If it returns a list equal to the current one,
     * nothing is published or written.
     */
    suspend fun update(transform: (List<String>) -> List<String>) {
        mutex.withLock {
            loadIfNeeded()
            val nextCases = transform(mutableCases.value)
            if (nextCases == mutableCases.value) return@withLock
            mutableCases.value = nextCases
            flaggedOffers.writeFlaggedLines(nextCases)
        }
    }

    // Must be called while holding the mutex.
    private suspend fun loadIfNeeded() {
        if (hasLoaded) return
        // Keeps only the newest entries; for example, 150 stored lines become the last 100.
        mutableCases.value = flaggedOffers.readFlaggedLines().takeLast(MAX_CASES)
        // Set only after the read, so a read that throws is retried and no update writes over the
        // stored lines.
        hasLoaded = true
    }

    private companion object {
        const val MAX_CASES = 100
    }
}
