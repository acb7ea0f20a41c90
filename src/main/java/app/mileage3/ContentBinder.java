/*
 * Captures the arguments for HistoryScreenKt.historyScreen so that the whole history screen can be
 * drawn again from a Composer. It holds the two view models, a modifier, the event and back
 * callbacks, the current selection set and a changed mask. invoke ignores its own changed argument
 * and forwards the stored values.
 */
package app.mileage3;

import app.gk.state.GkViewModel;
import app.schedule.ui.HistoryScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import java.util.Set;

public final class ContentBinder implements Function2 {
   public final GkViewModel gkViewModel;
   public final OfferViewModel offerViewModel;
   public final Modifier modifier;
   public final Function1 onEvent;
   public final Function0 onBack;
   /**
    * Stored by reference, so later changes made by the set's owner show up on the next invoke.
    */
   public final Set selection;
   public final int changedFlags;

   public ContentBinder(final GkViewModel gkViewModel, final OfferViewModel offerViewModel, final Modifier modifier, final Function1 onEvent, final Function0 onBack, final Set selection, final int changedFlags) {
      this.gkViewModel = gkViewModel;
      this.offerViewModel = offerViewModel;
      this.modifier = modifier;
      this.onEvent = onEvent;
      this.onBack = onBack;
      this.selection = selection;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      Composer composer = (Composer)composerArg;
      ((Number)changed).intValue();
      // The stored mask has bit 1 forced on before updateChangedFlags. For example, 6 becomes 7.
      HistoryScreenKt.historyScreen(this.gkViewModel, this.offerViewModel, this.modifier, this.onEvent, this.onBack, this.selection, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
      return Unit.INSTANCE;
   }
}
