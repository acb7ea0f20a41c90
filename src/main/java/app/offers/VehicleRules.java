/*
 * Carries no fields; its text form, hash and equality all come from constants.
 */
package app.offers;


/**
 * Fixed vehicle limits: at most 10 vehicles, names up to 40 characters and a cost per km up to 5.0.
 */
public final class VehicleRules {

    @Override
    public String toString() {
        return "VehicleRules(maxVehicles=10, maxNameLength=40, maxCostPerKm=5.0)";
    }

    @Override
    public int hashCode() {
        int hash = (Integer.hashCode(10) * 31 + Integer.hashCode(40)) * 31;
        return Double.hashCode(5.0) + hash;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VehicleRules)) {
            return false;
        }
        // Only two literals are compared, so any two VehicleRules instances are equal, which
        // matches the constant hashCode.
        return Double.compare(5.0, 5.0) == 0;
    }
}
