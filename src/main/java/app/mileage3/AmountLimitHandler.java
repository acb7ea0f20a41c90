/*
 * Validates a numeric or boolean input and then starts a view-model coroutine that stores it under
 * key. The classId chooses the rule: 0 updates the large-amount rule with a ceiling of 500, 1
 * updates the high-amount rule with a ceiling of 2000, and any other value toggles the rule on or
 * off. Amounts are rounded to cents before the ceiling check. An amount over the ceiling is
 * dropped without any update.
 */
package app.mileage3;

import androidx.lifecycle.ViewModelKt;
import base.Unit;
import coroutines.CoroutineBuilders;
import functions.Function1;
import math.MathUtils;

public final class AmountLimitHandler implements Function1 {
   public final int classId;
   public final OfferViewModel viewModel;
   public final String key;

   public AmountLimitHandler(final OfferViewModel viewModel, final String key, final int classId) {
      this.classId = classId;
      this.viewModel = viewModel;
      this.key = key;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.classId) {
         case 0: {
            // A null input skips rounding and is passed on as null, so clearing a value still
            // launches the update.
            Number number = (Double)value;
            OfferViewModel viewModel = this.viewModel;
            String key = this.key;
            // Positive amounts are rounded to two decimals, anything else becomes null
            Double rounded;
            if (number != null) {
               if (!(number.doubleValue() > 0.0)) {
                  number = null;
               }
               if (number != null) {
                  // Rounds to cents. For example, 12.3456 times 100 is 1234.56, which rounds to
                  // 1235 and divides back to 12.35.
                  rounded = MathUtils.round(number.doubleValue() * 100.0) / 100.0;
               } else {
                  rounded = null;
               }
            } else {
               rounded = null;
            }
            if (rounded != null) {
               double amount = rounded;
               // The ceiling check runs on the rounded value. 500.004 rounds to 500.0 and passes,
               // while 500.01 stays above 500 and returns with no update.
               if (amount > 500.0) {
                  return Unit.INSTANCE;
               }
            }
            // The update runs as a coroutine in the view model's viewModelScope, so this method
            // returns before the rule is saved.
            CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, 0, new UpdateLargeAmountRule(viewModel, key, rounded, null), 3);
            return Unit.INSTANCE;
         }
         case 1: {
            Number number = (Double)value;
            OfferViewModel viewModel = this.viewModel;
            String key = this.key;
            Double rounded;
            if (number != null) {
               if (!(number.doubleValue() > 0.0)) {
                  number = null;
               }
               if (number != null) {
                  rounded = MathUtils.round(number.doubleValue() * 100.0) / 100.0;
               } else {
                  rounded = null;
               }
            } else {
               rounded = null;
            }
            if (rounded != null) {
               double amount = rounded;
               // Same flow as case 0, but with a ceiling of 2000. A value of 2000.004 rounds to
               // 2000.0 and is accepted.
               if (amount > 2000.0) {
                  return Unit.INSTANCE;
               }
            }
            CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, 0, new UpdateHighAmountRule(viewModel, key, rounded, null), 3);
            return Unit.INSTANCE;
         }
         default: {
            // This branch does no rounding or range check. value must be a non-null Boolean, or
            // the unboxing throws.
            boolean enabled = (Boolean)value;
            OfferViewModel viewModel = this.viewModel;
            String key = this.key;
            CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, 0, new ToggleRuleConfig(viewModel, key, enabled, null), 3);
            return Unit.INSTANCE;
         }
      }
   }
}
