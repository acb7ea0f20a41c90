/*
 * Immutable value for one page of history: a list of entries, a HistoryTotals and a limitedByPlan
 * flag, with equality, hashing and text built from all three fields. EMPTY pairs an empty list
 * with HistoryTotals.EMPTY and false, so a fresh page can be compared to it with equals.
 */
package app.history;

import java.util.List;

import kotlin.collections.EmptyList;

public final class HistoryPage {
    public static final HistoryPage EMPTY;
    public final List entries;
    public final HistoryTotals totals;
    public final boolean limitedByPlan;

    static {
        EmptyList empty = EmptyList.INSTANCE;
        EMPTY = new HistoryPage(empty, HistoryTotals.EMPTY, false);
    }

    public HistoryPage(List entries, HistoryTotals totals, boolean limitedByPlan) {
        this.entries = entries;
        this.totals = totals;
        this.limitedByPlan = limitedByPlan;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HistoryPage)) return false;
        HistoryPage o = (HistoryPage) other;
        // Entries compare through List.equals, so both element order and element equality matter.
        if (!this.entries.equals(o.entries)) return false;
        if (!this.totals.equals(o.totals)) return false;
        if (this.limitedByPlan != o.limitedByPlan) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, the same fields equals
        // compares, so equal pages always hash alike.
        int result = this.entries.hashCode();
        result = result * 31 + this.totals.hashCode();
        result = result * 31 + Boolean.hashCode(this.limitedByPlan);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HistoryPage(entries=");
        sb.append(this.entries);
        sb.append(", totals=");
        sb.append(this.totals);
        sb.append(", limitedByPlan=");
        sb.append(this.limitedByPlan);
        sb.append(")");
        return sb.toString();
    }
}
