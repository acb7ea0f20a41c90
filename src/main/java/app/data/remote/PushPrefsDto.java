/*
 * Immutable set of four boolean preference flags with value equality, hashing and a field-by-field
 * text form. The public constructor takes every flag, the no-argument one applies the defaults,
 * and the seen-mask constructor fills only fields whose bit is set; copy$default builds a modified
 * copy from a keep-mask. The two masks use opposite senses: a set bit in seen takes the argument,
 * while a set bit in copy$default's mask keeps the original value.
 */
package app.data.remote;

/**
 * Defaults: teamReplies=true, emailReplies=true, ticketReceived=false, ticketResolved=true.
 */
public final class PushPrefsDto {
  public static final PushPrefsDtoCompanion Companion = new PushPrefsDtoCompanion();
  public final boolean teamReplies;
  public final boolean emailReplies;
  public final boolean ticketReceived;
  public final boolean ticketResolved;

  public PushPrefsDto(boolean teamReplies, boolean emailReplies, boolean ticketReceived, boolean ticketResolved) {
    this.teamReplies = teamReplies;
    this.emailReplies = emailReplies;
    this.ticketReceived = ticketReceived;
    this.ticketResolved = ticketResolved;
  }

  public PushPrefsDto() {
    this(true, true, false, true);
  }

  /**
   * Deserialization constructor: {@code seen} flags which fields were present; missing ones take their defaults.
   */
  public PushPrefsDto(int seen, boolean teamReplies, boolean emailReplies, boolean ticketReceived, boolean ticketResolved) {
    // Bits 1, 2, 4 and 8 map to the four fields in declaration order. Example: seen 5 takes
    // teamReplies and ticketReceived from the arguments, while emailReplies and ticketResolved
    // fall back to true.
    if ((seen & 1) == 0) {
      this.teamReplies = true;
    } else {
      this.teamReplies = teamReplies;
    }
    if ((seen & 2) == 0) {
      this.emailReplies = true;
    } else {
      this.emailReplies = emailReplies;
    }
    if ((seen & 4) == 0) {
      this.ticketReceived = false;
    } else {
      this.ticketReceived = ticketReceived;
    }
    if ((seen & 8) == 0) {
      this.ticketResolved = true;
    } else {
      this.ticketResolved = ticketResolved;
    }
  }

  public static PushPrefsDto copy$default(PushPrefsDto pushPrefsDto, boolean teamReplies, boolean emailReplies, boolean ticketReceived, boolean ticketResolved, int mask) {
    // Example: mask 14 with teamReplies false yields a copy equal to the source except
    // teamReplies, which becomes false.
    boolean newTeamReplies = (mask & 1) != 0 ? pushPrefsDto.teamReplies : teamReplies;
    boolean newEmailReplies = (mask & 2) != 0 ? pushPrefsDto.emailReplies : emailReplies;
    boolean newTicketReceived = (mask & 4) != 0 ? pushPrefsDto.ticketReceived : ticketReceived;
    boolean newTicketResolved = (mask & 8) != 0 ? pushPrefsDto.ticketResolved : ticketResolved;
    // getClass() dereferences the source, so a null source throws NullPointerException even when
    // mask is 0 and no field was read.
    pushPrefsDto.getClass();
    return new PushPrefsDto(newTeamReplies, newEmailReplies, newTicketReceived, newTicketResolved);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PushPrefsDto)) {
      return false;
    }
    PushPrefsDto pushPrefsDto = (PushPrefsDto) obj;
    if (this.teamReplies != pushPrefsDto.teamReplies || this.emailReplies != pushPrefsDto.emailReplies || this.ticketReceived != pushPrefsDto.ticketReceived || this.ticketResolved != pushPrefsDto.ticketResolved) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // All four fields feed the hash, in declaration order starting from teamReplies times 31 and
    // with ticketResolved added last, matching the fields equals compares.
    int hash = ((Boolean.hashCode(this.teamReplies) * 31 + Boolean.hashCode(this.emailReplies)) * 31 + Boolean.hashCode(this.ticketReceived)) * 31;
    return Boolean.hashCode(this.ticketResolved) + hash;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("PushPrefsDto(teamReplies=");
    sb.append(this.teamReplies);
    sb.append(", emailReplies=");
    sb.append(this.emailReplies);
    sb.append(", ticketReceived=");
    sb.append(this.ticketReceived);
    sb.append(", ticketResolved=");
    sb.append(this.ticketResolved);
    sb.append(')');
    return sb.toString();
  }
}
