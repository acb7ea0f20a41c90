/*
 * Validation error that records how far input exceeds its limit. Two errors are equal exactly when
 * their excess values match, and toString prints the error as TooLong(excess=n).
 */
package app.support2;


public final class TooLongError implements ValidationError {
    public final int excess;

    public TooLongError(int i) {
        this.excess = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TooLongError)) {
            return false;
        }
        TooLongError tooLongError = (TooLongError) obj;
        return this.excess == tooLongError.excess;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so an excess of 12 hashes to 12.
        return Integer.hashCode(this.excess);
    }

    public final String toString() {
        return new StringBuilder("TooLong(excess=").append(this.excess).append(")").toString();
    }
}
