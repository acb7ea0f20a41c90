/*
 * A U0_2 whose getValue always returns the boolean fixed at construction, boxed.
 */
package app.text;

import androidx.compose.runtime.State;

public final class ConstantBooleanState implements State {
   public final boolean enabled;

   public ConstantBooleanState(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public final Object getValue() {
      return this.enabled;
   }
}
