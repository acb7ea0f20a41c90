/*
 * Returns the shared StoredTimelineStepSerializer instance as this class's serializer.
 */
package app.history;

import kotlinx.serialization.KSerializer;

public final class HistoryPageSerializer {
    public final KSerializer serializer() {
        return StoredTimelineStepSerializer.INSTANCE;
    }
}
