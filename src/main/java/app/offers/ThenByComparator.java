/*
 * Wraps an OrderComparator and, when it reports a tie, orders by a key derived from each
 * CountrySettings' code.
 */
package app.offers;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import java.util.Comparator;

public final class ThenByComparator implements Comparator {
    /**
     * The tie-break casts to CountrySettings, so when ties can occur the primary comparator must
     * be of kind 0.
     */
    public final OrderComparator primary;

    public final Function1 keyExtractor;

    public ThenByComparator(OrderComparator primary, Function1 keyExtractor) {
        this.primary = primary;
        this.keyExtractor = keyExtractor;
    }

    @Override
    public int compare(Object first, Object second) {
        int result = this.primary.compare(first, second);
        if (result != 0) {
            return result;
        } else {
            // Ties are broken by the key taken from each country code.
            Comparable firstKey = (Comparable) this.keyExtractor.invoke(((CountrySettings) first).getCode());
            Comparable secondKey = (Comparable) this.keyExtractor.invoke(((CountrySettings) second).getCode());
            // The key selector must return Comparable values that can be compared with each other.
            return ComparisonsKt.compareValues(firstKey, secondKey);
        }
    }
}
