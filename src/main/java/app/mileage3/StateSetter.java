/*
 * One Action type for many small UI callbacks. Each writes a fixed value into the MutableState2 it
 * was given. classId, fixed at construction, picks the value. Cases 0 to 2 select a FilterField,
 * and most other cases set the state to TRUE or FALSE. A few cases delegate to
 * ProfileScreens.updateState, append a default TimeWindow to a list, or clear the state to null.
 */
package app.mileage3;

import app.consent.ui2.ConsentComponents;
import app.offers.TimeWindow;
import app.schedule.ui.ProfileScreens;
import base.Unit;
import collections.ListUtils;
import functions.Action;
import runtime.MutableState2;

import java.util.List;

public final class StateSetter implements Action {
   /**
    * Valid values run from 0 to 23. Any other value, including a negative one, falls through to
    * default and writes FALSE.
    */
   public final int classId;
   public final MutableState2 state;

   public StateSetter(final MutableState2 state, final int classId) {
      this.classId = classId;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState2 state = this.state;
      switch (this.classId) {
         case 0:
            // Cases 0 to 2 store which filter field is active, as PERIOD, PLATFORM or VERDICT.
            state.setValue(FilterField.PERIOD);
            return unit;
         case 1:
            state.setValue(FilterField.PLATFORM);
            return unit;
         case 2:
            state.setValue(FilterField.VERDICT);
            return unit;
         case 3:
            state.setValue(Boolean.TRUE);
            return unit;
         case 4:
            state.setValue(Boolean.TRUE);
            return unit;
         case 5:
            state.setValue(Boolean.FALSE);
            return unit;
         case 6:
            state.setValue(Boolean.TRUE);
            return unit;
         case 7:
            state.setValue(Boolean.TRUE);
            return unit;
         case 8:
            state.setValue(Boolean.FALSE);
            return unit;
         case 9:
            state.setValue(Boolean.TRUE);
            return unit;
         case 10:
            // Cases 10 and 11 go through ProfileScreens.updateState with true or false rather than
            // calling setValue directly.
            ProfileScreens.updateState(state, true);
            return unit;
         case 11:
            ProfileScreens.updateState(state, false);
            return unit;
         case 12:
            state.setValue(Boolean.TRUE);
            return unit;
         case 13:
            state.setValue(Boolean.FALSE);
            return unit;
         case 14: {
            // Appends a new time window with the default days and hours
            List windows = (List)state.getValue();
            // The new window uses the weekdays set and the default start and end held as statics
            // on TimeWindow.
            TimeWindow window = new TimeWindow(TimeWindow.weekdays, TimeWindow.defaultStart, TimeWindow.defaultEnd);
            state.setValue(ListUtils.append(windows, window));
            return unit;
         }
         case 15:
            // Cases 15 to 17 clear the state to null, so readers of these states must accept null.
            state.setValue(null);
            return unit;
         case 16:
            state.setValue(null);
            return unit;
         case 17:
            state.setValue(null);
            return unit;
         case 18:
            state.setValue(Boolean.FALSE);
            return unit;
         case 19:
            state.setValue(Boolean.TRUE);
            return unit;
         case 20:
            state.setValue(Boolean.FALSE);
            return unit;
         case 21:
            state.setValue(Boolean.FALSE);
            return unit;
         case 22:
            state.setValue(Boolean.FALSE);
            return unit;
         case 23: {
            float itemHeight = ConsentComponents.ItemHeightLarge;
            state.setValue(Boolean.TRUE);
            return unit;
         }
         // Same as case 23 except that it writes FALSE. This is also where any unlisted classId
         // ends up.
         default: {
            float itemHeight = ConsentComponents.ItemHeightLarge;
            state.setValue(Boolean.FALSE);
            return unit;
         }
      }
   }
}
