/*
 * Immutable record of a move from one country's settings to another's, carrying the platform list,
 * the chosen distance unit and a flag for whether the legal policy changed. Equality and hashing
 * are value-based.
 */
package app.offers;

import java.util.ArrayList;

public final class CountryChange {
    public final CountrySettings from;

    public final CountrySettings to;

    /**
     * The constructor stores this list reference as given, so changing the list later also changes
     * this object's hashCode and equals results.
     */
    public final ArrayList platforms;

    public final DistanceUnit distanceUnit;

    public final boolean legalPolicyChanged;

    /**
     * from, to and platforms must be non-null, because hashCode and equals call methods on them
     * directly; only distanceUnit may be null.
     */
    public CountryChange(CountrySettings from, CountrySettings to, ArrayList platforms, DistanceUnit distanceUnit, boolean legalPolicyChanged) {
        this.from = from;
        this.to = to;
        this.platforms = platforms;
        this.distanceUnit = distanceUnit;
        this.legalPolicyChanged = legalPolicyChanged;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CountryChange(from=");
        builder.append(this.from);
        builder.append(", to=");
        builder.append(this.to);
        builder.append(", platforms=");
        builder.append(this.platforms);
        builder.append(", distanceUnit=");
        builder.append(this.distanceUnit);
        builder.append(", legalPolicyChanged=");
        return builder.append(this.legalPolicyChanged).append(")").toString();
    }

    public int hashCode() {
        // A 31-multiplier chain over the five fields in declaration order, in which a null
        // distanceUnit contributes 0.
        return ((((((this.from.hashCode() * 31)
                + this.to.hashCode()) * 31)
                + this.platforms.hashCode()) * 31)
                + (this.distanceUnit == null ? 0 : this.distanceUnit.hashCode())) * 31
                + Boolean.hashCode(this.legalPolicyChanged);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CountryChange)) {
            return false;
        } else {
            CountryChange other = (CountryChange) obj;
            if (!this.from.equals(other.from)) {
                return false;
            } else if (!this.to.equals(other.to)) {
                return false;
            } else if (!this.platforms.equals(other.platforms)) {
                return false;
            } else if (this.distanceUnit != other.distanceUnit) {
                return false;
            } else {
                return this.legalPolicyChanged == other.legalPolicyChanged;
            }
        }
    }
}
