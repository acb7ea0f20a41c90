/*
 * Builds, once at class load, the fixed list of five ScreenStage values published as
 * notifiableEvents, in the order given.
 */
package app.data.remote;

import java.util.List;

public abstract class SupportConstants {
  public static final List notifiableEvents;

  static {
    N5.k_2.v(new TicketTopic[]{TicketTopic.REFUND, TicketTopic.ACCOUNT_DELETION});
    notifiableEvents = N5.o_2.k(new ScreenStage[]{ScreenStage.TICKET_PROPOSED, ScreenStage.TICKET_CREATED, ScreenStage.AGENT_ASSIGNED, ScreenStage.RESOLVED, ScreenStage.REOPENED});
  }
}
