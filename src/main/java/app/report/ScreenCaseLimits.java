/*
 * Immutable set of six integer limits: automatic and user reports per day, largest node count and
 * depth, and longest text and comment. equals compares all six fields. hashCode mixes them in
 * constructor order with a constant 200 between maxTextLength and maxCommentLength, and toString
 * prints that same 200 as maxAttributeLength, which is not a field.
 */
package app.report;

public final class ScreenCaseLimits {
    public final int automaticPerDay;
    public final int maxCommentLength;
    public final int maxDepth;
    public final int maxNodes;
    public final int maxTextLength;
    public final int reportsPerDay;

    /**
     * Parameters map in order to automaticPerDay, reportsPerDay, maxNodes, maxDepth, maxTextLength
     * and maxCommentLength; there is no range check, so zero or negative values are stored as
     * given.
     */
    public ScreenCaseLimits(int i, int i2, int i3, int i4, int i5, int i6) {
        this.automaticPerDay = i;
        this.reportsPerDay = i2;
        this.maxNodes = i3;
        this.maxDepth = i4;
        this.maxTextLength = i5;
        this.maxCommentLength = i6;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenCaseLimits)) {
            return false;
        }
        ScreenCaseLimits screenCaseLimits = (ScreenCaseLimits) obj;
        return this.automaticPerDay == screenCaseLimits.automaticPerDay && this.reportsPerDay == screenCaseLimits.reportsPerDay && this.maxNodes == screenCaseLimits.maxNodes && this.maxDepth == screenCaseLimits.maxDepth && this.maxTextLength == screenCaseLimits.maxTextLength && this.maxCommentLength == screenCaseLimits.maxCommentLength;
    }

    @Override
    public final int hashCode() {
        // The constant 200 sits at the same position maxAttributeLength has in toString; it is the
        // same for every instance, so it never makes two equal objects hash apart.
        return Integer.hashCode(this.maxCommentLength) + mixInt(200, mixInt(this.maxTextLength, mixInt(this.maxDepth, mixInt(this.maxNodes, mixInt(this.reportsPerDay, Integer.hashCode(this.automaticPerDay) * 31, 31), 31), 31), 31), 31);
    }

    // One step of a data-class hashCode as R8 outlined it: (acc + hash of value) * factor.
    private static int mixInt(int value, int acc, int factor) {
        return (acc + Integer.hashCode(value)) * factor;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ScreenCaseLimits(automaticPerDay=");
        sb.append(this.automaticPerDay);
        sb.append(", reportsPerDay=");
        sb.append(this.reportsPerDay);
        sb.append(", maxNodes=");
        sb.append(this.maxNodes);
        sb.append(", maxDepth=");
        sb.append(this.maxDepth);
        sb.append(", maxTextLength=");
        sb.append(this.maxTextLength);
        sb.append(", maxAttributeLength=200, maxCommentLength=");
        // Closes the text after maxCommentLength, so limits of 20, 10, 1500, 40, 500 and 1000 end
        // in "maxAttributeLength=200, maxCommentLength=1000)".
        return sb.append(this.maxCommentLength).append(")").toString();
    }
}
