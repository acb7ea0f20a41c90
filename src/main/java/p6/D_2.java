/*
 * Collector that sends each value to the channel f; COROUTINE_SUSPENDED comes back
 * unchanged, and any other result becomes Unit.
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
