/*
 * A two-argument suspend body bound to a SourcesViewModel. invoke creates a fresh copy through a
 * and runs its k at once with M5.E_2.a. k writes the owner's trackNumber into presence.a.
 */
package app.support2;

public final class ObserveSuspendLambda extends S5.i_2 implements a6.e_2 {
    public final SourcesViewModel owner;

    public ObserveSuspendLambda(SourcesViewModel owner, Q5.c_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Q5.c_2 a(Q5.c_2 continuation, Object value) {
        return new ObserveSuspendLambda(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        o6.i_2 $this$flow = (o6.i_2) value;
        ObserveSuspendLambda lambda = (ObserveSuspendLambda) a((Q5.c_2) completion, $this$flow);
        M5.E_2 unit = M5.E_2.a;
        lambda.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object result) {
        R5.a_2 coroutineSingletons = R5.a_2.COROUTINE_SUSPENDED;
        // H4.b6_2.c sees the incoming result before any state is touched.
        H4.b6_2.c(result);
        o6.j0_2 presenceFlow = this.owner.presence.a;
        Long l = this.owner.trackNumber;
        // A null presence.a throws NullPointerException here, before k is called on it.
        presenceFlow.getClass();
        presenceFlow.k(null, l);
        return M5.E_2.a;
    }
}
