/*
 * Resets part of the history filter held in the view model's filterFlow. The reset is a
 * compare-and-set loop, so a concurrent writer's update is never overwritten. classId chooses
 * which mask is passed to HistoryFilter.copy$default. Every field argument is null, so
 * copy$default builds the new filter from the current one and that mask.
 */
package app.mileage3;

import app.history.HistoryFilter;
import base.Unit;
import flow.ProfileFlow;
import functions.Action;

public final class StateResetter implements Action {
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
            ProfileFlow filterFlow;
            Object current;
            // Retries until the updated filter is stored atomically
            do {
               // The field is read again on each pass, so a retry works against the latest flow
               // and value.
               filterFlow = this.viewModel.filterFlow;
            } while (!filterFlow.compareAndSet(current = filterFlow.getValue(), HistoryFilter.copy$default((HistoryFilter)current, null, null, null, 5)));
            return Unit.INSTANCE;
         }
         default: {
            ProfileFlow filterFlow;
            Object current;
            do {
               // Same retry loop as case 0. Only the mask given to copy$default differs, so a
               // different part of the filter is rebuilt.
               filterFlow = this.viewModel.filterFlow;
            } while (!filterFlow.compareAndSet(current = filterFlow.getValue(), HistoryFilter.copy$default((HistoryFilter)current, null, null, null, 3)));
            return Unit.INSTANCE;
         }
      }
   }
}
