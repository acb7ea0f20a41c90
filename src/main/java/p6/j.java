/*
 * Pass-through operator: flowCollect collects the inherited flow straight into the collector,
 * dropChannelOperators returns flow, and create rebuilds j around flow with a new context, capacity and mode.
 */
package p6;

public final class j extends kotlinx.coroutines.flow.internal.ChannelFlowOperator {
    public j(kotlinx.coroutines.flow.Flow flow, kotlin.coroutines.CoroutineContext context, int capacity, kotlinx.coroutines.channels.BufferOverflow mode) {
        super(flow, context, capacity, mode);
    }

    @Override
    protected final kotlinx.coroutines.flow.internal.ChannelFlow create(kotlin.coroutines.CoroutineContext context, int capacity, kotlinx.coroutines.channels.BufferOverflow mode) {
        return new j(flow, context, capacity, mode);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow dropChannelOperators() {
        return flow;
    }

    @Override
    protected final Object flowCollect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        Object b = flow.collect(collector, continuation);
        return b == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? b : kotlin.Unit.INSTANCE;
    }
}
