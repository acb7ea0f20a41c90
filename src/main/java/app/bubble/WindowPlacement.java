/*
 * An immutable placement for the overlay window, made of a horizontal side with an x offset and a
 * vertical side with a y offset, with value equality, hashing and a text form.
 */
package app.bubble;

public final class WindowPlacement {
    public final HorizontalSide side;
    public final int x;
    public final VerticalSide anchor;
    public final int y;

    public WindowPlacement(HorizontalSide horizontalSide, int x, VerticalSide verticalSide, int y) {
        this.side = horizontalSide;
        this.x = x;
        this.anchor = verticalSide;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowPlacement)) {
            return false;
        }
        WindowPlacement windowPlacement = (WindowPlacement) obj;
        // The sides are compared by reference with == and the offsets by value.
        return this.side == windowPlacement.side && this.x == windowPlacement.x && this.anchor == windowPlacement.anchor && this.y == windowPlacement.y;
    }

    @Override
    public final int hashCode() {
        // hashCode calls side and anchor directly, so both must be non-null.
        return (((((this.side.hashCode() * 31) + Integer.hashCode(this.x)) * 31) + this.anchor.hashCode()) * 31) + Integer.hashCode(this.y);
    }

    @Override
    public final String toString() {
        return "WindowPlacement(side=" + this.side + ", x=" + this.x + ", anchor=" + this.anchor + ", y=" + this.y + ")";
    }
}
