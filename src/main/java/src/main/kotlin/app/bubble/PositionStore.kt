/*
 * Reads and saves the bubble's snap position in a preferences data store, where it is kept as a JSON
 * string under one key.
 */
package app.bubble

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/** Reads the persisted snap position of the bubble. */
class PositionStore(context: Context) : PositionReader, PositionProvider {
	private val dataStore = context.applicationContext.bubbleDataStore

	override suspend fun readPosition(): BubblePosition? {
		// Reads only the current snapshot; a missing key returns null.
		val raw = dataStore.data.first()[positionKey] ?: return null
		return try {
			positionSerializer.decodeFromString(BubblePositionSerializer, raw)
		} catch (e: IllegalArgumentException) {
			null
		}
	}

	override suspend fun load(): BubblePosition? = readPosition()

	/** Replaces the saved position with [position], as JSON under the same key. */
	override suspend fun save(position: BubblePosition) {
		dataStore.edit { it[positionKey] = positionSerializer.encodeToString(BubblePositionSerializer, position) }
	}

	companion object {
		/**
		 * Unknown fields are skipped, so extra properties do not break reads.
		 */
		@JvmField internal val positionSerializer = Json { ignoreUnknownKeys = true }
		@JvmField internal val positionKey = stringPreferencesKey("position")
	}
}
