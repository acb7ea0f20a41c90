/*
 * Immutable value holding a drag step's dx and dy and whether it is the first step, with equality,
 * hashing, and a readable string.
 */
package app.bubble2;

public final class DragDelta {
    public final float dx;
    public final float dy;
    public final boolean first;

    public DragDelta(float dx, float dy, boolean first) {
        this.dx = dx;
        this.dy = dy;
        this.first = first;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DragDelta)) {
            return false;
        }
        DragDelta dragDelta = (DragDelta) other;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        return Float.compare(this.dx, dragDelta.dx) == 0 && Float.compare(this.dy, dragDelta.dy) == 0 && this.first == dragDelta.first;
    }

    @Override
    public final int hashCode() {
        // Adds the hash of first to the hash of dx and dy folded in with the factor 31, the order
        // of the data-class fields.
        return Boolean.hashCode(this.first) + ((Float.hashCode(this.dx) * 31) + Float.hashCode(this.dy)) * 31;
    }

    @Override
    public final String toString() {
        // The printed label is Dragged, not the class name.
        StringBuilder sb = new StringBuilder("Dragged(dx=");
        sb.append(this.dx);
        sb.append(", dy=");
        sb.append(this.dy);
        sb.append(", first=");
        sb.append(this.first);
        sb.append(")");
        return sb.toString();
    }
}
