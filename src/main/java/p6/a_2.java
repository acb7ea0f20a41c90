/*
 * Cancellation carrying the collector f whose flow was cut short.
 */
package p6;

import java.util.concurrent.CancellationException;

public final class a_2 extends CancellationException {
    public final transient kotlinx.coroutines.flow.FlowCollector f;

    public a_2(kotlinx.coroutines.flow.FlowCollector collector) {
        super("Flow was aborted, no more elements needed");
        f = collector;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // An empty trace is set and the stack is never captured, which keeps construction cheap.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
