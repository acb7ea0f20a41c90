/*
 * An immutable pair of integers x and y with value equality. It is used for the bubble's drag
 * start and for its current window position.
 */
package app.bubble;

public final class PixelPoint {
    public final int x;
    public final int y;

    public PixelPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PixelPoint)) {
            return false;
        }
        PixelPoint pixelPoint = (PixelPoint) obj;
        return this.x == pixelPoint.x && this.y == pixelPoint.y;
    }

    @Override
    public final int hashCode() {
        // A standard multiply-by-31 hash over x and then y, consistent with equals.
        return (Integer.hashCode(this.x) * 31) + Integer.hashCode(this.y);
    }

    @Override
    public final String toString() {
        return "PixelPoint(x=" + this.x + ", y=" + this.y + ")";
    }
}
