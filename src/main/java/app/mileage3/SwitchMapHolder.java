/*
 * Builds int lookup tables for FilterField, HistoryPeriod and AcceptMode. Each table is indexed by
 * enum ordinal and holds the case numbers 1, 2, 3 and so on. A switch can then branch on
 * table[ordinal] rather than on the enum itself. Each store sits in its own try block that catches
 * NoSuchFieldError. A failing store leaves that slot at 0 while class initialization goes on.
 */
package app.mileage3;

import app.history.HistoryPeriod;
import app.offers.AcceptMode;

// Enum lookup tables used by switch statements
public abstract class SwitchMapHolder {
   /**
    * Slots 0, 1 and 2 hold 1, 2 and 3. Any slot past index 2 stays 0, which matches no case.
    */
   public static final int[] $SwitchMap$app$mileage3$FilterField;

   static {
      // Sized by FilterField.values().length. With fewer than three constants, a later store would
      // throw ArrayIndexOutOfBoundsException, which these catch blocks do not handle.
      int[] filterFieldMap = new int[FilterField.values().length];
      try {
         filterFieldMap[0] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         FilterField field = FilterField.PERIOD;
         filterFieldMap[1] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         FilterField field = FilterField.PERIOD;
         filterFieldMap[2] = 3;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$app$mileage3$FilterField = filterFieldMap;
      // Filled the same way for four HistoryPeriod slots, holding 1 to 4.
      int[] periodMap = new int[HistoryPeriod.values().length];
      try {
         periodMap[0] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         HistoryPeriod period = HistoryPeriod.TODAY;
         periodMap[1] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         HistoryPeriod period = HistoryPeriod.TODAY;
         periodMap[2] = 3;
      } catch (NoSuchFieldError ignored) {}
      try {
         HistoryPeriod period = HistoryPeriod.TODAY;
         periodMap[3] = 4;
      } catch (NoSuchFieldError ignored) {}
      // Five AcceptMode slots hold 1 to 5. A sixth constant would get 0.
      int[] acceptModeMap = new int[AcceptMode.values().length];
      try {
         acceptModeMap[0] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         AcceptMode mode = AcceptMode.AUTO_ACCEPT;
         acceptModeMap[1] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         AcceptMode mode = AcceptMode.AUTO_ACCEPT;
         acceptModeMap[2] = 3;
      } catch (NoSuchFieldError ignored) {}
      try {
         AcceptMode mode = AcceptMode.AUTO_ACCEPT;
         acceptModeMap[3] = 4;
      } catch (NoSuchFieldError ignored) {}
      try {
         AcceptMode mode = AcceptMode.AUTO_ACCEPT;
         acceptModeMap[4] = 5;
      } catch (NoSuchFieldError ignored) {}
   }
}
