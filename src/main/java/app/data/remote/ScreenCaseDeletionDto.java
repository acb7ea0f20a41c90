/*
 * Holds one decoded deletion count, checks the decoder's presence flags on construction, and bases
 * equality, hashing and printing on deleted alone.
 */
package app.data.remote;

public final class ScreenCaseDeletionDto {
  public final int deleted;

  public ScreenCaseDeletionDto(int seen, int deleted) {
    // bit 0 of seen marks the field as present in the decoded input
    if (1 != (seen & 1)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, ScreenCaseDeletionDtoSerializer.INSTANCE.getDescriptor());
    }
    this.deleted = deleted;
  }

  @Override public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ScreenCaseDeletionDto)) return false;
    ScreenCaseDeletionDto other = (ScreenCaseDeletionDto) obj;
    return deleted == other.deleted;
  }

  @Override public final int hashCode() {
    return Integer.hashCode(deleted);
  }

  @Override public final String toString() {
    return "ScreenCaseDeletionDto(deleted=" + deleted + ")";
  }

  public static final ScreenCaseDeletionDtoCompanion Companion = new ScreenCaseDeletionDtoCompanion();
}
