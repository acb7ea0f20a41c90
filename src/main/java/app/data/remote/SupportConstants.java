/*
 * Builds, once at class load, the fixed list of five ScreenStage values published as
 * notifiableEvents, in the order given.
 */
package app.data.remote;

import java.util.List;

public abstract class SupportConstants {
  public static final List notifiableEvents;

  static {
    kotlin.collections.ArraysKt.toSet(new TicketTopic[]{TicketTopic.REFUND, TicketTopic.ACCOUNT_DELETION});
    notifiableEvents = kotlin.collections.CollectionsKt.listOf(new ScreenStage[]{ScreenStage.TICKET_PROPOSED, ScreenStage.TICKET_CREATED, ScreenStage.AGENT_ASSIGNED, ScreenStage.RESOLVED, ScreenStage.REOPENED});
  }
}
