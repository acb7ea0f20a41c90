/*
 * Where the bubble coordinator loads its saved snap position from and saves a new one to;
 * PositionStore keeps it in the bubble_position DataStore.
 */
package app.bubble

interface PositionProvider {
    /** The saved position, or null when none is saved or it can't be read. */
    suspend fun load(): BubblePosition?

    suspend fun save(position: BubblePosition)
}
