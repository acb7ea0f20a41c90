/*
 * Orders RideType values (variant 0) or ParcelSize values (any other variant) by declaration
 * order, comparing their ordinals through compareValues.
 */
package app.rules;

import app.offers.ParcelSize;
import app.offers.RideType;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class OrdinalComparator implements Comparator {
    public final int variant;

    public OrdinalComparator(int variant) {
        this.variant = variant;
    }

    @Override // java.util.Comparator
    public final int compare(Object object, Object object2) {
        switch (this.variant) {
            case 0:
                // Both arguments must be of the enum type for the variant; mixed types fail the
                // cast and null fails on ordinal().
                return ComparisonsKt.compareValues(((RideType) object).ordinal(), ((RideType) object2).ordinal());
            default:
                return ComparisonsKt.compareValues(((ParcelSize) object).ordinal(), ((ParcelSize) object2).ordinal());
        }
    }
}
