/*
 * Holds the state of a suspended call to Loader.load. result keeps the value the call was resumed
 * with, and label is read and updated across re-entries. invokeSuspend records the resumed value
 * and calls load again with this same object.
 */
package app.mileage3;

import app.continuation.ContextualContinuation;
import continuations.Continuation;
import loading.Loader;

public final class FetchContinuation extends ContextualContinuation {
   public Object result;
   public int label;
   public final Loader loader;

   public FetchContinuation(final Loader loader, final Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only the top bit of label and leaves the lower bits as they were, so load can still
      // read its progress.
      this.label |= Integer.MIN_VALUE;
      return this.loader.load(null, this);
   }
}
