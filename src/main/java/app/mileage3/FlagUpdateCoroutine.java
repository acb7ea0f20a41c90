/*
 * A coroutine body that writes the captured enabled flag into the view model's profileFlow. create
 * builds a fresh instance bound to a new completion. invoke creates that instance and runs its
 * body straight away. invokeSuspend rethrows a failed result and otherwise emits the flag.
 */
package app.mileage3;

import app.schedule.ui.ResultHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FlagUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final OfferViewModel viewModel;
   public final boolean enabled;

   public FlagUpdateCoroutine(final OfferViewModel viewModel, final boolean enabled, final Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.enabled = enabled;
   }

   @Override
   public final Continuation create(Object value, final Continuation completion) {
      // Each start gets its own instance carrying the same viewModel and enabled. The value
      // argument is ignored.
      return new FlagUpdateCoroutine(this.viewModel, this.enabled, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      FlagUpdateCoroutine coroutine = (FlagUpdateCoroutine)this.create(coroutineScope, (Continuation)completion);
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
      MutableStateFlow profileFlow = this.viewModel.profileFlow;
      Boolean value = this.enabled;
      // Emits the boxed flag; a state flow's emit never suspends.
      profileFlow.emit(value, this);
      return Unit.INSTANCE;
   }
}
