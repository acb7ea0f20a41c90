/*
 * A stored bubble position made of a horizontal side and a float yFraction, serialized through
 * BubblePositionSerializer with both fields required.
 */
package app.bubble;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public final class BubblePosition {
    public static final BubblePositionCompanion Companion = new BubblePositionCompanion();
    /**
     * Only the side slot holds a lazily built entry, and the float slot is null.
     */
    public static final Lazy[] childSerializers = {kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> HorizontalSide.Companion.serializer()), null};
    public final HorizontalSide side;
    public final float yFraction;

    public BubblePosition(int seenFields, HorizontalSide horizontalSide, float yFraction) {
        // Both fields are required when deserializing.
        if (3 != (seenFields & 3)) {
            // The mask 3 has one bit per field. With seenFields 1 only side was seen, so the check
            // fails and this error path runs.
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 3, BubblePositionSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.side = horizontalSide;
        this.yFraction = yFraction;
    }

    public BubblePosition(HorizontalSide horizontalSide, float yFraction) {
        this.side = horizontalSide;
        this.yFraction = yFraction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BubblePosition)) {
            return false;
        }
        BubblePosition bubblePosition = (BubblePosition) obj;
        // yFraction is compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0,
        // which keeps equals in line with Float.hashCode.
        return this.side == bubblePosition.side && Float.compare(this.yFraction, bubblePosition.yFraction) == 0;
    }

    @Override
    public final int hashCode() {
        return (this.side.hashCode() * 31) + Float.hashCode(this.yFraction);
    }

    @Override
    public final String toString() {
        return "BubblePosition(side=" + this.side + ", yFraction=" + this.yFraction + ")";
    }
}
