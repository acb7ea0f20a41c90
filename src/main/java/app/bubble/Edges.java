/*
 * An immutable value that holds four integer edge amounts, with value equality, hashing and a text
 * form.
 */
package app.bubble;

public final class Edges {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Edges(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Edges)) {
            return false;
        }
        Edges edges = (Edges) obj;
        // Two instances are equal only when all four fields match.
        return this.left == edges.left && this.top == edges.top && this.right == edges.right && this.bottom == edges.bottom;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiply-by-31 scheme in left, top, right, bottom
        // order, so equal edges always hash alike.
        return (((((Integer.hashCode(this.left) * 31) + Integer.hashCode(this.top)) * 31) + Integer.hashCode(this.right)) * 31) + Integer.hashCode(this.bottom);
    }

    @Override
    public final String toString() {
        return "Edges(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
