/*
 * Immutable ticket number and status pair built from serialized data, with equality and hashing
 * over both fields.
 */
package app.data.remote;

public final class TicketLinkDto {
  public static final TicketLinkDtoCompanion Companion = new TicketLinkDtoCompanion();
  /**
   * One entry per field: number needs no extra serializer, while status uses the one
   * SupportSerializerProvider 27 creates.
   */
  public static final M5.i_2[] childSerializers = {null, H4.a6_2.a(M5.j.PUBLICATION, new SupportSerializerProvider(27))};
  public final long number;
  public final TicketStatus status;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TicketLinkDto)) {
      return false;
    }
    TicketLinkDto ticketLinkDto = (TicketLinkDto) obj;
    if (this.number != ticketLinkDto.number || this.status != ticketLinkDto.status) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return this.status.hashCode() + (Long.hashCode(this.number) * 31);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TicketLinkDto(number=");
    sb.append(this.number);
    sb.append(", status=");
    sb.append(this.status);
    sb.append(')');
    return sb.toString();
  }

  /**
   * Deserialization constructor: {@code seen} flags which fields were present; both are required.
   */
  public TicketLinkDto(int seen, long number, TicketStatus status) {
    // Both low bits must be set; seen 1 lacks status and goes to O_2.f with required mask 3, and
    // throw null raises NullPointerException if that call returns.
    if (3 != (seen & 3)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 3, TicketLinkDtoSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.number = number;
    this.status = status;
  }
}
