/*
 * Hands out the single BubblePositionSerializer instance for BubblePosition.
 */
package app.bubble;

import kotlinx.serialization.KSerializer;

public final class BubblePositionCompanion {
    public final KSerializer serializer() {
        return BubblePositionSerializer.INSTANCE;
    }
}
