/*
 * Immutable row of offer count, accepted count and earnings, with equality and hashing based on
 * all three fields.
 */
package app.db.queries;

/**
 * Totals row for the offer history: offer count, accepted count and earnings.
 */
public final class HistoryTotalsRow {
  public final int offers;
  public final int accepted;
  public final double earnings;

  /**
   * Earnings comes first in the parameter list but is the last field, so new
   * HistoryTotalsRow(12.5, 3, 1) gives offers 3, accepted 1 and earnings 12.5.
   */
  public HistoryTotalsRow(double earnings, int offers, int accepted) {
    this.offers = offers;
    this.accepted = accepted;
    this.earnings = earnings;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HistoryTotalsRow)) {
      return false;
    }
    HistoryTotalsRow other = (HistoryTotalsRow) o;
    if (offers != other.offers) {
      return false;
    }
    if (accepted != other.accepted) {
      return false;
    }
    // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
    return Double.compare(earnings, other.earnings) == 0;
  }

  @Override
  public int hashCode() {
    // Equal rows share offers, accepted and earnings, so they always hash the same.
    int result = Integer.hashCode(offers) * 31;
    int combined = (result + Integer.hashCode(accepted)) * 31;
    return Double.hashCode(earnings) + combined;
  }

  @Override
  public String toString() {
    return "HistoryTotalsRow(offers=" + offers + ", accepted=" + accepted + ", earnings=" + earnings + ")";
  }
}
