/*
 * Holds one decoded saved count, checking the decoder's presence flags on construction, and bases
 * equality, hashing and printing on that single value.
 */
package app.data.remote;

public final class SavedCountDto {
  public final int saved;

  public SavedCountDto(int seen, int saved) {
    // bit 0 of seen marks the field as present in the decoded input
    if (1 != (seen & 1)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, SavedCountSerializer.INSTANCE.getDescriptor());
    }
    this.saved = saved;
  }

  @Override public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof SavedCountDto)) return false;
    SavedCountDto other = (SavedCountDto) obj;
    if (saved != other.saved) return false;
    return true;
  }

  @Override public final int hashCode() {
    return Integer.hashCode(saved);
  }

  @Override public final String toString() {
    return "SavedCount(saved=" + saved + ")";
  }

  public static final SavedCountDtoCompanion Companion = new SavedCountDtoCompanion();
}
