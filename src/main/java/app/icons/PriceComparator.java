/*
 * Compares two RuleResult values for sorting, with a flag fixed at construction choosing one of
 * two keys. Both orders hand their keys to Comparisons.compareValues.
 */
package app.icons;

import java.util.Comparator;

import app.offers.RuleKind;
import app.offers.RuleResult;
import kotlin.comparisons.ComparisonsKt;

/** Orders {@link RuleResult}s by usage fraction (flag 0) or by whether they are MIN_PRICE rules. */
public final class PriceComparator implements Comparator {
    /**
     * 0 selects the fraction order; every other value falls through to the MIN_PRICE order.
     */
    public final int flag;

    public PriceComparator(int flag) {
        this.flag = flag;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (flag) {
            case 0: {
                RuleResult result = (RuleResult) a;
                Double usageFraction = result.usageFraction();
                // A null fraction becomes positive infinity, so it ranks above every finite
                // fraction. For example, the keys 0.2, null and 0.7 become 0.2, infinity and 0.7,
                // which leaves the null one last in an ascending sort.
                double left = usageFraction != null
                        ? usageFraction.doubleValue()
                        : Double.POSITIVE_INFINITY;

                result = (RuleResult) b;
                usageFraction = result.usageFraction();
                double right = usageFraction != null
                        ? usageFraction.doubleValue()
                        : Double.POSITIVE_INFINITY;

                return ComparisonsKt.compareValues(left, right);
            }
            default: {
                // MIN_PRICE results sort after the others (false before true).
                return ComparisonsKt.compareValues(
                        ((RuleResult) a).getKind()
                                == RuleKind.MIN_PRICE,
                        ((RuleResult) b).getKind()
                                == RuleKind.MIN_PRICE);
            }
        }
    }
}
