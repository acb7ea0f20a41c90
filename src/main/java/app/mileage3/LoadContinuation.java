/*
 * Holds the state of a suspended call to Loader.load across resumptions. invokeSuspend saves the
 * value it is resumed with in result, updates label, and re-enters load with this object as the
 * continuation.
 */
package app.mileage3;

import app.continuation.ContextualContinuation;
import continuations.Continuation;
import loading.Loader;

public final class LoadContinuation extends ContextualContinuation {
   public Object result;
   public int label;
   public final Loader loader;

   public LoadContinuation(final Loader loader, final Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the highest bit changes, so label becomes negative and its remaining bits are kept.
      this.label |= Integer.MIN_VALUE;
      return this.loader.load(null, this);
   }
}
