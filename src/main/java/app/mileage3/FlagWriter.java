/*
 * Redraws either the history empty state or the chat create-ticket button from a stored Action and
 * boolean. The constructor overload that is used decides which.
 */
package app.mileage3;

import app.schedule.ui.HistoryScreenKt;
import app.support2.ChatComposables;
import base.Unit;
import functions.Action;
import functions.SuspendFunction2;
import runtime.ComposeUtil;
import runtime.Composer;

public final class FlagWriter implements SuspendFunction2 {
   public final int classId;
   public final Action action;
   public final boolean flag;

   /**
    * The two overloads differ only in parameter order: (Action, boolean) gives variant 1 and
    * (boolean, Action) gives variant 0. flags is ignored.
    */
   public FlagWriter(final Action action, final boolean flag, final int flags) {
      this.classId = 1;
      this.action = action;
      this.flag = flag;
   }

   public FlagWriter(final boolean flag, final Action action, final int flags) {
      this.classId = 0;
      this.flag = flag;
      this.action = action;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      int classId = this.classId;
      Composer composer = (Composer)composerArg;
      ((Number)changed).intValue();
      switch (classId) {
         case 0: {
            int changedFlags = ComposeUtil.updateChangedFlags(1);
            boolean flag = this.flag;
            // emptyStateContent takes the changed mask first and the flag last, the reverse of the
            // field order.
            HistoryScreenKt.emptyStateContent(changedFlags, composer, this.action, flag);
            return Unit.INSTANCE;
         }
         default:
            ChatComposables.CreateTicketButton(ComposeUtil.updateChangedFlags(1), composer, this.action, this.flag);
            return Unit.INSTANCE;
      }
   }
}
