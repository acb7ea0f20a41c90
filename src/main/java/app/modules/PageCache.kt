/*
 * Keeps per-platform notice state in a StateFlow and a separate per-platform version map, both
 * persisted through the store's DataStore. Every public method except refresh and loadMap runs
 * under one Mutex. Most of them call refresh first, so persisted dismissals and unreadable entries
 * are merged in once before any change. loadMap reads the version map lazily into cachedMap, and
 * setPath writes through to both. initialize wipes all preferences and resets memory.
 */
package app.modules

import androidx.datastore.preferences.core.edit
import app.offers.Platform
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PageCache(private val store: ModuleDismissalStore) {
    /**
     * Null until loadMap first reads the persisted version map; initialize resets it to null.
     */
    private var cachedMap: Map<Platform, String>? = null
    private var loaded = false
    private val lock = Mutex()

    private val state = MutableStateFlow(ModuleNoticeState())
    val stateFlow = state.asStateFlow()

    // Merges the persisted state into the in-memory state, once: on the first call that succeeds.
    suspend fun refresh() {
        // loaded is set after the reads, so a read that throws is retried by later calls.
        if (loaded) return
        val dismissed = store.readDismissedPlatforms()
        val lastError = store.parseVersionEntries(ModuleDismissalStore.lastUnreadableKey)
        loaded = true
        // Dismissed sets are unioned. For lastUnreadable the in-memory map comes second in the
        // plus, so its entry wins over the persisted one for the same platform.
        state.update {
            it.copy(
                dismissed = it.dismissed + dismissed,
                lastUnreadable = lastError + it.lastUnreadable
            )
        }
    }

    suspend fun getPath(platform: Platform): String? = lock.withLock {
        refresh()
        // Answers from lastUnreadable, not from the version map that setPath writes.
        state.value.lastUnreadable[platform]
    }

    suspend fun lookupPage(platform: Platform): String? = lock.withLock {
        loadMap()[platform]
    }

    suspend fun setPath(platform: Platform, version: String?) {
        // A null version is ignored and never removes an entry.
        if (version == null) return
        lock.withLock {
            val current = loadMap()
            // Setting the same version twice writes only once.
            if (current[platform] != version) {
                val updated = current + (platform to version)
                cachedMap = updated
                store.dataStore.edit { prefs ->
                    prefs[ModuleDismissalStore.readVersionsKey] = ModuleDismissalStore.formatVersionEntries(updated)
                }
            }
        }
    }

    /**
     * Takes no lock itself and relies on its locked callers.
     */
    suspend fun loadMap(): Map<Platform, String> =
        cachedMap ?: store.parseVersionEntries(ModuleDismissalStore.readVersionsKey).also { cachedMap = it }

    suspend fun containsPage(platform: Platform): Boolean = lock.withLock {
        refresh()
        // The result reflects the state before removal. Dismissed is persisted even when nothing
        // changed.
        val wasInterrupted = state.value.interrupted.containsKey(platform)
        state.update {
            it.copy(
                interrupted = it.interrupted - platform,
                dismissed = it.dismissed - platform
            )
        }
        store.writeDismissedPlatforms(state.value.dismissed)
        wasInterrupted
    }

    suspend fun putPage(platform: Platform, banner: PageSource) {
        lock.withLock {
            refresh()
            state.update { it.copy(interrupted = it.interrupted + (platform to banner)) }
        }
    }

    suspend fun retainPages(keys: Set<Platform>) {
        lock.withLock {
            refresh()
            val current = state.value
            // For example, with dismissed {A, B}, keys {A} and an interrupted banner for B, both A
            // and B are kept.
            val retained = current.dismissed
                .filter { it in keys || current.interrupted.containsKey(it) }.toSet()
            if (retained != current.dismissed) {
                state.update { it.copy(dismissed = retained) }
                store.writeDismissedPlatforms(retained)
            }
        }
    }

    suspend fun pinPage(platform: Platform) {
        lock.withLock {
            refresh()
            state.update { it.copy(dismissed = it.dismissed + platform) }
            store.writeDismissedPlatforms(state.value.dismissed)
        }
    }

    suspend fun clear() {
        lock.withLock {
            // Only loads persisted state; nothing is removed.
            refresh()
        }
    }

    suspend fun setTitle(platform: Platform, title: String) {
        lock.withLock {
            refresh()
            if (state.value.lastUnreadable[platform] != title) {
                state.update {
                    it.copy(lastUnreadable = it.lastUnreadable + (platform to title))
                }
                // Persists the whole updated lastUnreadable map, not just the one entry.
                state.value.let {
                    store.dataStore.edit { prefs ->
                        prefs[ModuleDismissalStore.lastUnreadableKey] =
                            ModuleDismissalStore.formatVersionEntries(it.lastUnreadable)
                    }
                }
            }
        }
    }

    suspend fun initialize() {
        lock.withLock {
            store.dataStore.edit {
                it.clear()
            }
            cachedMap = null
            // Marked loaded, so refresh skips reading the store it just emptied.
            loaded = true
            state.value = ModuleNoticeState()
        }
    }
}
