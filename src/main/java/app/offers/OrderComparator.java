/*
 * A single comparator class whose kind field picks one of two orderings and casts both arguments
 * to the type that ordering expects.
 */
package app.offers;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    /**
     * A value of 0 expects CountrySettings arguments; any other value expects RuleResult, and an
     * argument of the wrong type fails with ClassCastException.
     */
    public final int kind;

    public OrderComparator(int kind) {
        this.kind = kind;
    }

    // Kind 0 orders country settings by status; any other kind orders rule results
    // by usage fraction, highest first.
    @Override
    public int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((CountrySettings) first).getStatus()
                        .ordinal(), ((CountrySettings) second).getStatus()
                        .ordinal());
            default:
                Double secondFraction = ((RuleResult) second).usageFraction();
                double firstValue = 0.0;
                // A missing usage fraction counts as 0.0, so a result with 0.8 sorts ahead of one
                // with none.
                double secondValue = secondFraction != null ? secondFraction.doubleValue() : 0.0;
                Double firstFraction = ((RuleResult) first).usageFraction();
                if (firstFraction != null) {
                    firstValue = firstFraction.doubleValue();
                }

                return ComparisonsKt.compareValues(secondValue, firstValue);
        }
    }
}
