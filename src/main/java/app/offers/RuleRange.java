/*
 * Immutable numeric range with a step size, validated on construction and compared and hashed by
 * value.
 */
package app.offers;


/** A numeric rule bound: `min < max` and a positive step, checked in the constructor. */
public final class RuleRange {
    public final double min;
    public final double max;
    public final double step;

    public RuleRange(double min, double max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
        // The tests are written as negations so that a NaN bound or step also fails: new
        // RuleRange(0, 10, 0.5) passes, while (5, 5, 1) or (0, 10, 0) throws.
        if (!(min < max) || !(step > 0.0)) {
            throw new IllegalArgumentException("A rule range needs min < max and a positive step");
        }
    }

    @Override
    public String toString() {
        return "RuleRange(min=" + min + ", max=" + max + ", step=" + step + ")";
    }

    @Override
    public int hashCode() {
        int hash = Double.hashCode(min) * 31;
        int withMax = (hash + Double.hashCode(max)) * 31;
        return Double.hashCode(step) + withMax;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RuleRange)) {
            return false;
        }
        RuleRange r = (RuleRange) other;
        // Double.compare treats 0.0 and -0.0 as different, matching Double.hashCode, so equals and
        // hashCode stay consistent.
        if (Double.compare(min, r.min) != 0) return false;
        if (Double.compare(max, r.max) != 0) return false;
        if (Double.compare(step, r.step) != 0) return false;
        return true;
    }
}
