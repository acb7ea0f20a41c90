/*
 * A coroutine body that writes the captured enabled flag into the view model's profileFlow. create
 * builds a fresh instance bound to a new completion. invoke creates that instance and runs its
 * body straight away. invokeSuspend rethrows a failed result and otherwise emits the flag.
 */
package app.mileage3;

import app.continuation.ContextualArityLambda;
import app.schedule.ui.ResultHelpers;
import base.Unit;
import continuations.Continuation;
import coroutines.CoroutineScope;
import flow.ProfileFlow;
import functions.SuspendFunction2;
import intrinsics.CoroutineSingletons;

public final class FlagUpdateCoroutine extends ContextualArityLambda implements SuspendFunction2 {
   public final OfferViewModel viewModel;
   public final boolean enabled;

   public FlagUpdateCoroutine(final OfferViewModel viewModel, final boolean enabled, final Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.enabled = enabled;
   }

   @Override
   public final Continuation create(final Continuation completion, Object value) {
      // Each start gets its own instance carrying the same viewModel and enabled. The value
      // argument is ignored.
      return new FlagUpdateCoroutine(this.viewModel, this.enabled, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      FlagUpdateCoroutine coroutine = (FlagUpdateCoroutine)this.create((Continuation)completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      // The body runs synchronously here. Its return value is dropped and invoke always returns
      // Unit.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // If the resumed result carries a failure, it is thrown here and nothing is emitted.
      ResultHelpers.throwIfFailure(result);
      ProfileFlow profileFlow = this.viewModel.profileFlow;
      Boolean value = this.enabled;
      // Emits the boxed flag, with null passed as emit's first argument.
      profileFlow.emit(null, value);
      return Unit.INSTANCE;
   }
}
