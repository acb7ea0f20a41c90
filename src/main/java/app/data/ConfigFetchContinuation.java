/*
 * Stores resume state for FlowTransforms.transformAndEmit: a flag word, the value it resumed with,
 * and slots for a source and a sink.
 */
package app.data;

import Q5.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.schedule.ui.FlowTransforms;

/** Continuation state of {@link FlowTransforms#transformAndEmit}. */
public final class ConfigFetchContinuation extends ContinuationImpl {
    public ConfigSource source;
    public a6.c_2 sink;
    public Object result;
    public int stateMask;

    public ConfigFetchContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit is set first, so 0 becomes 0x80000000; re-entry then passes null for source
        // and sink rather than the stored fields.
        stateMask |= Integer.MIN_VALUE;
        return FlowTransforms.transformAndEmit(null, null, this);
    }
}
