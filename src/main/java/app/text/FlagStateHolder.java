/*
 * A K1.h_2 whose a() puts the constant-false noOpState into stateOwner.g, while b() sets state to
 * true and stores a constant-true ConstantBooleanState there.
 */
package app.text;

import S.g0_2;

public final class FlagStateHolder extends K1.h_2 {
   public final g0_2 state;
   public final o5.c_2 stateOwner;

   public FlagStateHolder(g0_2 state, o5.c_2 stateOwner) {
      this.state = state;
      this.stateOwner = stateOwner;
   }

   @Override
   public final void a() {
      this.stateOwner.g = TextDrawingKt.noOpState;
   }

   @Override
   public final void b() {
      this.state.setValue(Boolean.valueOf(true));
      this.stateOwner.g = new ConstantBooleanState(true);
   }
}
