/*
 * Resets part of the history filter held in the view model's filterFlow. The reset is a
 * compare-and-set loop, so a concurrent writer's update is never overwritten. classId chooses
 * which field is cleared: kind 0 the platform, any other kind the verdict (the compiled form called
 * HistoryFilter.copy$default with masks 5 and 3, which keep the other fields of the current one).
 */
package app.mileage3;

import app.history.HistoryFilter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateResetter implements Function0 {
   public final int classId;
   public final OfferViewModel viewModel;

   public StateResetter(final OfferViewModel viewModel, final int classId) {
      this.classId = classId;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      switch (this.classId) {
         case 0: {
            MutableStateFlow filterFlow;
            HistoryFilter current;
            // Retries until the updated filter is stored atomically
            do {
               // The field is read again on each pass, so a retry works against the latest flow
               // and value.
               filterFlow = this.viewModel.filterFlow;
            } while (!filterFlow.compareAndSet(current = (HistoryFilter) filterFlow.getValue(), current.copy(current.getPeriod(), null, current.getVerdict())));
            return Unit.INSTANCE;
         }
         default: {
            MutableStateFlow filterFlow;
            HistoryFilter current;
            do {
               // Same retry loop as case 0; only another field is cleared.
               filterFlow = this.viewModel.filterFlow;
            } while (!filterFlow.compareAndSet(current = (HistoryFilter) filterFlow.getValue(), current.copy(current.getPeriod(), current.getPlatform(), null)));
            return Unit.INSTANCE;
         }
      }
   }
}
