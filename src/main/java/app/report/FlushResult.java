/*
 * Immutable result of three values: how many items were sent, how many were rejected, and whether
 * some are still waiting. equals compares all three fields, and hashCode mixes the same three, so
 * objects that are equal also hash equally.
 */
package app.report;

public final class FlushResult {
    public final int rejected;
    public final int sent;
    public final boolean waiting;

    /**
     * Arguments come in the order sent, rejected, waiting, which is not the order the fields are
     * declared in.
     */
    public FlushResult(int i, int i2, boolean z) {
        this.sent = i;
        this.rejected = i2;
        this.waiting = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlushResult)) {
            return false;
        }
        FlushResult flushResult = (FlushResult) obj;
        return this.sent == flushResult.sent && this.rejected == flushResult.rejected && this.waiting == flushResult.waiting;
    }

    @Override
    public final int hashCode() {
        // sent's hash times 31 is mixed with rejected, and the hash of waiting is added last.
        return Boolean.hashCode(this.waiting) + mixInt(this.rejected, Integer.hashCode(this.sent) * 31, 31);
    }

    // One step of a data-class hashCode as R8 outlined it: (acc + hash of value) * factor.
    private static int mixInt(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FlushResult(sent=").append(this.sent).append(", rejected=").append(this.rejected).append(", waiting=");
        return sb.append(this.waiting).append(")").toString();
    }
}
