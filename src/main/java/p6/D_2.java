/*
 * Collector that passes each value to f's i, with f cast to n6.t_2; COROUTINE_SUSPENDED comes back
 * unchanged, and any other result becomes M5.E_2.a.
 */
package p6;

public final class D_2 implements kotlinx.coroutines.flow.FlowCollector {

    public final kotlinx.coroutines.channels.SendChannel f;

    public D_2(kotlinx.coroutines.channels.SendChannel f) {
        this.f = f;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        Object c = f.send(value, continuation);
        return c == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? c : kotlin.Unit.INSTANCE;
    }
}
