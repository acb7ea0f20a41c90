/*
 * Immutable reason and optional topic pair from serialized data; equality covers both, and hashing
 * treats a null topic as 0.
 */
package app.data.remote;

public final class TicketProposalDto {
  public static final TicketProposalDtoCompanion Companion = new TicketProposalDtoCompanion();
  public static final kotlin.Lazy[] childSerializers;
  public final TicketProposalReason reason;
  public final TicketTopic topic;

  static {
    // Providers 28 and 29 supply the reason and topic serializers; 29 has no case of its own and
    // lands in the provider's default.
    kotlin.LazyThreadSafetyMode mode = kotlin.LazyThreadSafetyMode.PUBLICATION;
    childSerializers = new kotlin.Lazy[]{kotlin.LazyKt.lazy(mode, () -> TicketProposalReason.Companion.serializer()), kotlin.LazyKt.lazy(mode, () -> TicketTopic.Companion.serializer())};
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TicketProposalDto)) {
      return false;
    }
    TicketProposalDto ticketProposalDto = (TicketProposalDto) obj;
    if (this.reason != ticketProposalDto.reason || this.topic != ticketProposalDto.topic) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = this.reason.hashCode() * 31;
    TicketTopic ticketTopic = this.topic;
    return hash + (ticketTopic == null ? 0 : ticketTopic.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TicketProposalDto(reason=");
    sb.append(this.reason);
    sb.append(", topic=");
    sb.append(this.topic);
    sb.append(')');
    return sb.toString();
  }

  /**
   * Deserialization constructor: {@code seen} flags which fields were present; reason is required, topic is optional.
   */
  public TicketProposalDto(int seen, TicketProposalReason reason, TicketTopic topic) {
    // Only bit 1 is mandatory: seen 2 lacks reason and is reported through O_2.f, while seen 1 is
    // accepted with a null topic.
    if (1 != (seen & 1)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 1, TicketProposalDtoSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.reason = reason;
    // topic defaults to null when bit 2 is clear, which is why hashCode guards it.
    if ((seen & 2) == 0) {
      this.topic = null;
    } else {
      this.topic = topic;
    }
  }
}
