/*
 * Holds the arguments for HistoryScreenKt.historyPage so that the page can be drawn again later
 * when a Composer is supplied. The constructor stores two view models, the text and two callbacks.
 * invoke casts its first argument to Composer, ignores the second, and forwards every stored value
 * to historyPage. Both classId branches make the same call and return Unit.
 */
package app.mileage3;

import app.gk.state.GkViewModel;
import app.schedule.ui.HistoryScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class SettingsSaveAction implements Function2 {
   public final int classId;
   public final GkViewModel gkViewModel;
   public final OfferViewModel offerViewModel;
   public final String text;
   public final Function0 onConfirm;
   public final Function0 onDismiss;

   /**
    * flags is accepted but never stored; classId only chooses the switch branch in invoke.
    */
   public SettingsSaveAction(final GkViewModel gkViewModel, final OfferViewModel offerViewModel, final String text, final Function0 onConfirm, final Function0 onDismiss, final int flags, final int classId) {
      this.classId = classId;
      this.gkViewModel = gkViewModel;
      this.offerViewModel = offerViewModel;
      this.text = text;
      this.onConfirm = onConfirm;
      this.onDismiss = onDismiss;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      switch (this.classId) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            byte changedFlags = 1;
            // The mask given to updateChangedFlags is always the constant 1 here, whatever the
            // caller passed as changed.
            HistoryScreenKt.historyPage(this.gkViewModel, this.offerViewModel, this.text, this.onConfirm, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags));
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            byte changedFlags = 1;
            HistoryScreenKt.historyPage(this.gkViewModel, this.offerViewModel, this.text, this.onConfirm, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags));
            return Unit.INSTANCE;
         }
      }
   }
}
