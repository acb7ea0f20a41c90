/*
 * A one-argument suspend block whose body only checks the incoming result and then finishes with
 * the value M5.E_2.a.
 */
package app.data.remote;

import app.schedule.ui.ResultHelpers;

public final class UnitSuspendLambda extends S5.i_2 implements a6.c_2 {
  public UnitSuspendLambda(int arity, Q5.c_2 completion) {
    super(arity, completion);
  }

  @Override public final Object k(Object result) {
    Object throwFailureResult;
    throwFailureResult = R5.a_2.COROUTINE_SUSPENDED;
    ResultHelpers.throwIfFailure(result);
    return M5.E_2.a;
  }

  @Override public final Object invoke(Object p1) {
    Q5.c_2 completion = (Q5.c_2) p1;
    // Each invoke builds a fresh instance bound to the given completion and runs its body at once;
    // the value k returns is dropped and M5.E_2.a is returned directly.
    UnitSuspendLambda lambda = new UnitSuspendLambda(1, completion);
    M5.E_2 unit = M5.E_2.a;
    lambda.k(unit);
    return unit;
  }
}
