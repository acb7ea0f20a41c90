/*
 * An immutable snapshot of the screen size and its four insets, in the same units as the bubble
 * position, with value equality, hashing and a text form. PositionUpdater uses it to bound the
 * bubble. x stays between leftInset and width minus rightInset minus the bubble size, and y stays
 * between topInset and height minus bottomInset minus the bubble size.
 */
package app.bubble;

public final class ScreenArea {
    public final int width;
    public final int height;
    public final int topInset;
    public final int bottomInset;
    public final int leftInset;
    public final int rightInset;

    public ScreenArea(int width, int height, int topInset, int bottomInset, int leftInset, int rightInset) {
        this.width = width;
        this.height = height;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenArea)) {
            return false;
        }
        ScreenArea screenArea = (ScreenArea) obj;
        // All six fields must match, so a change to any single inset makes two snapshots unequal.
        return this.width == screenArea.width && this.height == screenArea.height && this.topInset == screenArea.topInset && this.bottomInset == screenArea.bottomInset && this.leftInset == screenArea.leftInset && this.rightInset == screenArea.rightInset;
    }

    @Override
    public final int hashCode() {
        return (((((((((Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height)) * 31) + Integer.hashCode(this.topInset)) * 31) + Integer.hashCode(this.bottomInset)) * 31) + Integer.hashCode(this.leftInset)) * 31) + Integer.hashCode(this.rightInset);
    }

    @Override
    public final String toString() {
        return "ScreenArea(width=" + this.width + ", height=" + this.height + ", topInset=" + this.topInset + ", bottomInset=" + this.bottomInset + ", leftInset=" + this.leftInset + ", rightInset=" + this.rightInset + ")";
    }
}
