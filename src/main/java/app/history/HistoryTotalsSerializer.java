/*
 * Returns the shared PendingEarningSerializer instance as this class's serializer.
 */
package app.history;

import kotlinx.serialization.KSerializer;

public final class HistoryTotalsSerializer {
    public final KSerializer serializer() {
        return PendingEarningSerializer.INSTANCE;
    }
}
