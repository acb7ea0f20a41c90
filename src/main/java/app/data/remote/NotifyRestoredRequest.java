/*
 * Immutable single-flag request with value equality, a hash equal to the flag's Boolean hash, and
 * a text form; the seen-mask constructor requires its only field.
 */
package app.data.remote;

public final class NotifyRestoredRequest {
  public static final NotifyRestoredRequestCompanion Companion = new NotifyRestoredRequestCompanion();
  public final boolean notifyRestored;

  public NotifyRestoredRequest(boolean notifyRestored) {
    this.notifyRestored = notifyRestored;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof NotifyRestoredRequest)) {
      return false;
    }
    if (this.notifyRestored != ((NotifyRestoredRequest) obj).notifyRestored) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return Boolean.hashCode(this.notifyRestored);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("NotifyRestoredRequest(notifyRestored=");
    sb.append(this.notifyRestored);
    sb.append(')');
    return sb.toString();
  }

  /**
   * Deserialization constructor: {@code seen} flags which fields were present; notifyRestored is required.
   */
  public NotifyRestoredRequest(int seen, boolean notifyRestored) {
    // A seen value without bit 1, such as 0, is reported through O_2.f with required mask 1 and
    // the serializer's d(); throw null raises NullPointerException if that call returns.
    if (1 != (seen & 1)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, NotifyRestoredRequestSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.notifyRestored = notifyRestored;
  }
}
