/*
 * Where the bubble's saved snap position is read from (PositionStore keeps it in a DataStore):
 * null when none is saved or it cannot be read.
 */
package app.bubble

interface PositionReader {
    suspend fun readPosition(): BubblePosition?
}
