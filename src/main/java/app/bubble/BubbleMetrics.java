/*
 * A value object for the bubble's size, used as the bubble's extent when clamping drags and when
 * testing the bubble against the target.
 */
package app.bubble;

public final class BubbleMetrics {
    public final int size;

    public BubbleMetrics(int size) {
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof BubbleMetrics) && this.size == ((BubbleMetrics) obj).size;
    }

    @Override
    public final int hashCode() {
        // The hash folds in a constant 0 alongside size, while equality compares size only.
        return (Integer.hashCode(this.size) * 31) + Integer.hashCode(0);
    }

    @Override
    public final String toString() {
        return "BubbleMetrics(size=" + this.size + ", margin=0)";
    }
}
