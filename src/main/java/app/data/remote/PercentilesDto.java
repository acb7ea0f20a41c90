/*
 * Holds three decoded percentile values. The four-argument constructor checks the decoder's
 * presence flags, while the three-argument one builds an instance directly without any check.
 * Equality uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0, matching the
 * Double.hashCode-based hash.
 */
package app.data.remote;

public final class PercentilesDto {
  public final double p25;

  public final double p50;

  public final double p75;

  public PercentilesDto(double p25, double p50, double p75, int seen) {
    // bits 0..2 of seen mark the three fields as present in the decoded input
    if (7 != (seen & 7)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 7, PercentilesDtoSerializer.INSTANCE.getDescriptor());
    }
    this.p25 = p25;
    this.p50 = p50;
    this.p75 = p75;
  }

  public PercentilesDto(double p25, double p50, double p75) {
    this.p25 = p25;
    this.p50 = p50;
    this.p75 = p75;
  }

  @Override public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof PercentilesDto)) return false;
    PercentilesDto other = (PercentilesDto) obj;
    boolean thisVal;
    thisVal =
        Double.compare(p25, other.p25) != 0
            ? false
            : Double.compare(p50, other.p50) != 0
                ? false
                : Double.compare(p75, other.p75) == 0;
    return thisVal;
  }

  @Override public final int hashCode() {
    int result;
    // Fields combine in order with multiplier 31, so swapping p25 and p50 generally changes the
    // hash.
    result = (Double.hashCode(p25) * 31 + Double.hashCode(p50)) * 31 + Double.hashCode(p75);
    return result;
  }

  @Override public final String toString() {
    return "PercentilesDto(p25="
        + p25
        + ", p50="
        + p50
        + ", p75="
        + p75
        + ")";
  }

  public static final PercentilesDtoCompanion Companion = new PercentilesDtoCompanion();
}
