/*
 * Source of the app's stored state, AppState: observe streams every stored value, fetchConfig
 * reads the current one (null when nothing is stored), applyUpdate stores a new value, and
 * emitState reads, transforms and stores in one step. AppStateRepository keeps it in a DataStore;
 * DefaultConfigSource has nothing stored. The Java file ConfigSource.java is the compiled form of
 * this interface (suspend functions taking a Continuation) and stays out of the build.
 */
package app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface ConfigSource {
    /** Every stored state, starting with the current one. */
    fun observe(): Flow<AppState>

    /** The stored state, or null when none has been saved yet. */
    suspend fun fetchConfig(): AppState?

    /** Stores [update] as the new state. */
    suspend fun applyUpdate(update: AppState)

    /**
     * Applies [sink] to the stored state and stores the result; does nothing while no state is
     * stored.
     */
    suspend fun emitState(sink: (AppState) -> AppState) {
        val current = fetchConfig() ?: return
        applyUpdate(sink(current))
    }
}

/** The work-day start hour of each state in this stream. */
fun Flow<AppState>.startHours(): Flow<Int> = map { it.workDayStartHour }
