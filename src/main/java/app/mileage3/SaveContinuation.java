/*
 * Holds the state of a suspended call to Loader.load. When resumed, invokeSuspend saves the
 * incoming result and passes this same object back into load, so the call carries on with the
 * stored result and label.
 */
package app.mileage3;

import app.continuation.ContextualContinuation;
import continuations.Continuation;
import loading.Loader;

public final class SaveContinuation extends ContextualContinuation {
   public Object result;
   public int label;
   public final Loader loader;

   public SaveContinuation(final Loader loader, final Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // ORs in Integer.MIN_VALUE, setting the sign bit while keeping the lower bits of label.
      this.label |= Integer.MIN_VALUE;
      return this.loader.load(null, this);
   }
}
