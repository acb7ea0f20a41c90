/*
 * Immutable value holding an offer count, an accepted count and total earnings, with equality,
 * hashing and text over all three; EMPTY is the all-zero instance. ACCEPTED_ACTIONS is built once
 * when the class loads by filtering OfferAction.ENTRIES down to AUTO_ACCEPT and USER_ACCEPT, so it
 * keeps the catalog's order and holds at most those two actions.
 */
package app.history;

import app.offers.OfferAction;

import java.util.ArrayList;

import java.util.Iterator;
import kotlin.enums.EnumEntries;

public final class HistoryTotals {
    public static final HistoryTotals EMPTY = new HistoryTotals(0.0, 0, 0);
    public static final ArrayList ACCEPTED_ACTIONS;
    public final int offers;
    public final int accepted;
    public final double earnings;

    static {
        // actions that count as an accepted offer
        EnumEntries<OfferAction> catalog = OfferAction.getEntries();
        ArrayList dest = new ArrayList();
        Iterator<OfferAction> iterator = catalog.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            OfferAction a = (OfferAction) element;
            // Matching is by identity, which works because each OfferAction constant is a single
            // instance.
            if (a == OfferAction.AUTO_ACCEPT || a == OfferAction.USER_ACCEPT) {
                dest.add(element);
            }
        }
        ACCEPTED_ACTIONS = dest;
    }

    /**
     * Parameters come in the order earnings, offers, accepted, unlike the field order, which is
     * why EMPTY passes 0.0 first.
     */
    public HistoryTotals(double earnings, int offers, int accepted) {
        this.offers = offers;
        this.accepted = accepted;
        this.earnings = earnings;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryTotals)) {
            return false;
        }
        HistoryTotals totals = (HistoryTotals) other;
        int otherOffers = totals.offers;
        if (this.offers != otherOffers) {
            return false;
        }
        if (this.accepted != totals.accepted) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(this.earnings, totals.earnings) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from offers times 31, mixes in accepted through HashUtils.combine, then
        // adds the earnings hash, covering the same three fields equals compares.
        int h = Integer.hashCode(this.offers) * 31;
        int h2 = (h + Integer.hashCode(this.accepted)) * 31;
        return Double.hashCode(this.earnings) + h2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HistoryTotals(");
        sb.append("offers=").append(this.offers).append(", ");
        sb.append("accepted=").append(this.accepted).append(", ");
        sb.append("earnings=").append(this.earnings);
        sb.append(")");
        return sb.toString();
    }
}
