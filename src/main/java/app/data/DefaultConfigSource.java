/*
 * ConfigSource whose fetch returns null and whose update returns Unit at once; only emitState does
 * work, by handing itself and the sink to FlowTransforms.transformAndEmit.
 */
package app.data;

import Q5.Continuation;
import M5.Unit;
import S5.ContinuationImpl;
import app.constraints.SuspendDelegate;
import app.schedule.ui.FlowTransforms;

/** {@link ConfigSource} with no configuration to fetch; updates are ignored. */
public final class DefaultConfigSource implements ConfigSource {
    public static final DefaultConfigSource INSTANCE = new DefaultConfigSource();

    @Override
    public final Object fetchConfig(ContinuationImpl completion) {
        return null;
    }

    @Override
    public final o6.h_2 getSyncPolicy() {
        // A new SuspendDelegate(5, null) is built on every call, so callers get distinct objects.
        return new SuspendDelegate(5, null);
    }

    @Override
    public final Object emitState(a6.c_2 sink, ContinuationImpl completion) {
        return FlowTransforms.transformAndEmit(this, sink, completion);
    }

    @Override
    public final Object applyUpdate(AppState update, Continuation completion) {
        return Unit.INSTANCE;
    }
}
