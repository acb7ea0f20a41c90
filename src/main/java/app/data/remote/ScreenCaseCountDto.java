/*
 * Holds one decoded case count, checks the decoder's presence flags on construction, and bases
 * equality, hashing and printing on count.
 */
package app.data.remote;

public final class ScreenCaseCountDto {
  public final int count;

  public ScreenCaseCountDto(int seen, int count) {
    // bit 0 of seen marks the field as present in the decoded input
    if (1 != (seen & 1)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, ScreenCaseCountDtoSerializer.INSTANCE.getDescriptor());
    }
    this.count = count;
  }

  @Override public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ScreenCaseCountDto)) return false;
    ScreenCaseCountDto other = (ScreenCaseCountDto) obj;
    return count == other.count;
  }

  @Override public final int hashCode() {
    return Integer.hashCode(count);
  }

  @Override public final String toString() {
    return "ScreenCaseCountDto(count=" + count + ")";
  }

  public static final ScreenCaseCountDtoCompanion Companion = new ScreenCaseCountDtoCompanion();
}
