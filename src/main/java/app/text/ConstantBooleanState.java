/*
 * A U0_2 whose getValue always returns the boolean fixed at construction, boxed.
 */
package app.text;

import S.U0_2;

public final class ConstantBooleanState implements U0_2 {
   public final boolean enabled;

   public ConstantBooleanState(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public final Object getValue() {
      return this.enabled;
   }
}
