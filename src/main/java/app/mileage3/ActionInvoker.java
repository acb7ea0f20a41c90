/*
 * Redraws one of two row composables from values captured at construction. The constructor that is
 * called fixes classId: a HistoryEntry with a Language gives variant 0, which calls historyRow. A
 * PermissionItem with two Actions gives variant 1, which calls OnboardingScreensKt.ChoiceButton.
 * item and extra are held as Object and cast back in invoke according to classId.
 */
package app.mileage3;

import app.auth.ui.PermissionItem;
import app.format.Language;
import app.history.HistoryEntry;
import app.schedule.ui.HistoryScreenKt;
import app.schedule.ui.OnboardingScreensKt;
import base.Unit;
import functions.Action;
import functions.SuspendFunction2;
import runtime.ComposeUtil;
import runtime.Composer;

public final class ActionInvoker implements SuspendFunction2 {
   public final int classId;
   // HistoryEntry for variant 0, PermissionItem for variant 1
   public final Object item;
   // Language for variant 0, Action for variant 1
   public final Object extra;
   public final boolean selected;
   public final Action onClick;
   public final boolean enabled;

   /**
    * Variant 0. flags is ignored. The parameter order is item, extra, selected, onClick, enabled,
    * which is not the same as the variant 1 order.
    */
   public ActionInvoker(final HistoryEntry item, final Language extra, final boolean selected, final Action onClick, final boolean enabled, final int flags) {
      this.classId = 0;
      this.item = item;
      this.extra = extra;
      this.selected = selected;
      this.onClick = onClick;
      this.enabled = enabled;
   }

   /**
    * Variant 1. Here extra is a second Action, forwarded as ChoiceButton's last callback.
    */
   public ActionInvoker(final PermissionItem item, final boolean selected, final boolean enabled, final Action onClick, final Action extra, final int flags) {
      this.classId = 1;
      this.item = item;
      this.selected = selected;
      this.enabled = enabled;
      this.onClick = onClick;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      switch (this.classId) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            int changedFlags = ComposeUtil.updateChangedFlags(1);
            Action onClick = this.onClick;
            boolean enabled = this.enabled;
            // These casts match what the classId 0 constructor stored, so they succeed for any
            // instance built that way.
            HistoryScreenKt.historyRow((HistoryEntry)this.item, (Language)this.extra, this.selected, onClick, enabled, composer, changedFlags);
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            int changedFlags = ComposeUtil.updateChangedFlags(1);
            PermissionItem item = (PermissionItem)this.item;
            Action onClick = this.onClick;
            Action extra = (Action)this.extra;
            // ChoiceButton takes selected and enabled before the two callbacks, unlike historyRow,
            // which takes onClick between selected and enabled.
            OnboardingScreensKt.ChoiceButton(item, this.selected, this.enabled, onClick, extra, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
