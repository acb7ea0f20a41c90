/*
 * A no-argument a6.a_2 factory whose invoke builds a serializer selected by the index fixed at
 * construction. The DTO classes pass instances to H4.a6_2.a when building their childSerializers,
 * for example 27 for TicketLinkDto's status and 28 and 29 for TicketProposalDto's two fields.
 * Every call creates new wrapper objects for the list, pair and enum cases, so two calls with the
 * same index return distinct instances.
 */
package app.data.remote;

import app.data.ZoneStateSerializer;

public final class SupportSerializerProvider implements a6.a_2 {
   public final int index;

   public SupportSerializerProvider(int index) {
      this.index = index;
   }

   @Override
   public final Object invoke() {
      Object serializer;
      // Several indices yield equivalent serializers: 1 to 4, 11 and 12 all give a z6.c_2 over
      // z6.b0_2.a; 5 and 6 give the same app.model.F_2; 23 and 27 give the TicketStatus enum; 13,
      // 22, 26 and the default give the TicketTopic enum.
      switch (this.index) {
         case 0:
            // z6.c_2 is built from an element serializer and 0 in every case here; only the
            // element serializer varies.
            serializer = new z6.c_2(ZoneStateSerializer.INSTANCE, 0);
            break;
         case 1:
            serializer = new z6.c_2(z6.b0_2.a, 0);
            break;
         case 2:
            serializer = new z6.c_2(z6.b0_2.a, 0);
            break;
         case 3:
            serializer = new z6.c_2(z6.b0_2.a, 0);
            break;
         case 4:
            serializer = new z6.c_2(z6.b0_2.a, 0);
            break;
         case 5:
            // app.model.F_2 is given two serializers, with z6.b0_2.a first, in cases 5, 6 and 8.
            serializer = new app.model.F_2(z6.b0_2.a, A6.p_2.a);
            break;
         case 6:
            serializer = new app.model.F_2(z6.b0_2.a, A6.p_2.a);
            break;
         case 7:
            serializer = new z6.c_2(ListItemDtoSerializer.INSTANCE, 0);
            break;
         case 8:
            serializer = new app.model.F_2(z6.b0_2.a, SuggestedRuleSetDtoSerializer.INSTANCE);
            break;
         case 9:
            serializer = new z6.c_2(CategoryAggregateDtoSerializer.INSTANCE, 0);
            break;
         case 10:
            serializer = new z6.c_2(DaySlotCountDtoSerializer.INSTANCE, 0);
            break;
         case 11:
            serializer = new z6.c_2(z6.b0_2.a, 0);
            break;
         case 12:
            serializer = new z6.c_2(z6.b0_2.a, 0);
            break;
         case 13:
            // O_2.d pairs a serial name with the enum's values; the name is not always the enum's
            // own, e.g. TicketTopic is registered under SupportTopic and ConversationStatus under
            // SupportStatus.
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportTopic", TicketTopic.values());
            break;
         case 14:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportStatus", ConversationStatus.values());
            break;
         case 15:
            serializer = new z6.c_2(TicketLinkDtoSerializer.INSTANCE, 0);
            break;
         case 16:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportAuthor", MessageAuthor.values());
            break;
         case 17:
            serializer = new z6.c_2(SupportAttachmentDtoSerializer.INSTANCE, 0);
            break;
         case 18:
            serializer = new z6.c_2(app.model.O_2.d("com.zenrobex.app.data.remote.SupportAction", ChatAction.values()), 0);
            break;
         case 19:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportEvent", ScreenStage.values());
            break;
         case 20:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportFeedback", FeedbackType.values());
            break;
         case 21:
            serializer = new z6.c_2(SupportMessageDtoSerializer.INSTANCE, 0);
            break;
         case 22:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportTopic", TicketTopic.values());
            break;
         case 23:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.TicketStatus", TicketStatus.values());
            break;
         case 24:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.TicketSource", TicketSource.values());
            break;
         case 25:
            serializer = new z6.c_2(TelemetryEventSerializer.INSTANCE, 0);
            break;
         case 26:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportTopic", TicketTopic.values());
            break;
         case 27:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.TicketStatus", TicketStatus.values());
            break;
         case 28:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.TicketProposalReason", TicketProposalReason.values());
            break;
         // Index 29 and any other unmatched value, negative ones included, end here and get the
         // TicketTopic serializer, so an unknown index still yields a serializer rather than an
         // error.
         default:
            serializer = app.model.O_2.d("com.zenrobex.app.data.remote.SupportTopic", TicketTopic.values());
      }

      return serializer;
   }
}
