/*
 * A one-argument suspend block whose body only checks the incoming result and then finishes with
 * the value M5.E_2.a.
 */
package app.data.remote;

public final class UnitSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
  public UnitSuspendLambda(int arity, kotlin.coroutines.Continuation completion) {
    super(arity, completion);
  }

  @Override public final Object invokeSuspend(Object result) {
    Object throwFailureResult;
    throwFailureResult = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(result);
    return kotlin.Unit.INSTANCE;
  }

  @Override public final Object invoke(Object p1) {
    kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) p1;
    // Each invoke builds a fresh instance bound to the given completion and runs its body at once;
    // the value k returns is dropped and M5.E_2.a is returned directly.
    UnitSuspendLambda lambda = new UnitSuspendLambda(1, completion);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    lambda.invokeSuspend(unit);
    return unit;
  }
}
