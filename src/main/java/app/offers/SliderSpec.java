/*
 * Immutable slider description compared and hashed by value; unlike RuleRange, its constructor
 * performs no checks.
 */
package app.offers;


/** Bounds, step and suggested value of a slider. */
public final class SliderSpec {
    public final double min;
    public final double max;
    public final double step;
    /**
     * Nothing ensures that suggested lies between min and max or lands on a step, and min may even
     * exceed max.
     */
    public final double suggested;

    public SliderSpec(double min, double max, double step, double suggested) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.suggested = suggested;
    }

    @Override
    public String toString() {
        return "SliderSpec(min=" + min + ", max=" + max + ", step=" + step
                + ", suggested=" + suggested + ")";
    }

    @Override
    public int hashCode() {
        // Mixes the four fields in declaration order with multiplier 31, adding suggested's hash
        // last without a further multiply.
        int hash = Double.hashCode(min) * 31;
        int withMax = (hash + Double.hashCode(max)) * 31;
        int withStep = (withMax + Double.hashCode(step)) * 31;
        return Double.hashCode(suggested) + withStep;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SliderSpec)) {
            return false;
        }
        SliderSpec s = (SliderSpec) other;
        // Double.compare makes NaN equal to NaN and separates 0.0 from -0.0, consistent with
        // Double.hashCode.
        if (Double.compare(min, s.min) != 0) return false;
        if (Double.compare(max, s.max) != 0) return false;
        if (Double.compare(step, s.step) != 0) return false;
        if (Double.compare(suggested, s.suggested) != 0) return false;
        return true;
    }
}
