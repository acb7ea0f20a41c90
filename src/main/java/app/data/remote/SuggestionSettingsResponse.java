/*
 * Immutable settings value of one flag and three integer limits read from serialized data, with
 * value equality, hashing and a text form. Its only constructor is the deserialization one, and it
 * takes aiEnabled before the seen mask, unlike the other classes here, so callers must pass
 * arguments in that order.
 */
package app.data.remote;

public final class SuggestionSettingsResponse {
  public static final SuggestionSettingsResponseCompanion Companion = new SuggestionSettingsResponseCompanion();
  public final boolean aiEnabled;
  public final int cooldownHours;
  public final int minHistoryDays;
  public final int minHistoryOffers;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SuggestionSettingsResponse)) {
      return false;
    }
    SuggestionSettingsResponse suggestionSettingsResponse = (SuggestionSettingsResponse) obj;
    // Comparison covers all four fields, the same ones hashCode folds in.
    if (this.aiEnabled != suggestionSettingsResponse.aiEnabled || this.minHistoryDays != suggestionSettingsResponse.minHistoryDays || this.minHistoryOffers != suggestionSettingsResponse.minHistoryOffers || this.cooldownHours != suggestionSettingsResponse.cooldownHours) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Built from aiEnabled's hash times 31, folded with minHistoryDays and then minHistoryOffers
    // through combineInt, with cooldownHours's hash added last.
    return Integer.hashCode(this.cooldownHours) + ((Boolean.hashCode(this.aiEnabled) * 31 + Integer.hashCode(this.minHistoryDays)) * 31 + Integer.hashCode(this.minHistoryOffers)) * 31;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SuggestionSettingsResponse(aiEnabled=");
    sb.append(this.aiEnabled);
    sb.append(", minHistoryDays=");
    sb.append(this.minHistoryDays);
    sb.append(", minHistoryOffers=");
    sb.append(this.minHistoryOffers);
    sb.append(", cooldownHours=");
    sb.append(this.cooldownHours);
    sb.append(')');
    return sb.toString();
  }

  /**
   * Deserialization constructor: {@code seen} flags which fields were present; all four are required.
   */
  public SuggestionSettingsResponse(boolean aiEnabled, int seen, int minHistoryDays, int minHistoryOffers, int cooldownHours) {
    // All four low bits are required; seen 7 lacks bit 8 and is reported through O_2.f.
    if (15 != (seen & 15)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 15, SuggestionSettingsResponseSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.aiEnabled = aiEnabled;
    this.minHistoryDays = minHistoryDays;
    this.minHistoryOffers = minHistoryOffers;
    this.cooldownHours = cooldownHours;
  }
}
