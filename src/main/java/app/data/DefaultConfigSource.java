/*
 * ConfigSource whose fetch returns null and whose update returns Unit at once; only emitState does
 * work, by handing itself and the sink to the interface's default emitState
 * (ConfigSource.DefaultImpls.emitState).
 */
package app.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/** {@link ConfigSource} with no configuration to fetch; updates are ignored. */
public final class DefaultConfigSource implements ConfigSource {
    public static final DefaultConfigSource INSTANCE = new DefaultConfigSource();

    @Override
    public final Object fetchConfig(Continuation completion) {
        return null;
    }

    @Override
    public final Flow observe() {
        // Nothing is stored, so the stream ends without emitting.
        return FlowKt.emptyFlow();
    }

    @Override
    public final Object emitState(Function1 sink, Continuation completion) {
        return ConfigSource.DefaultImpls.emitState(this, sink, completion);
    }

    @Override
    public final Object applyUpdate(AppState update, Continuation completion) {
        return Unit.INSTANCE;
    }
}
