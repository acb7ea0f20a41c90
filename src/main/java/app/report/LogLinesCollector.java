/*
 * Suspend lambda of two arguments that writes the captured lines into a Collector under
 * ChatActions.LINES_KEY. invoke calls create to get a fresh copy with the collector argument bound
 * into its field, then runs invokeSuspend on that copy straight away. The lines list is shared by
 * every copy and is never changed. No step suspends, so invoke always returns Unit.
 */
package app.report;

import app.flow.Collector;
import app.schedule.ui.ResultHelpers;

import base.Unit;

import collections.ListUtils;

import app.continuation.ContextualArityLambda;

import coroutine.Continuation;

import functions.SuspendFunction2;

import intrinsics.CoroutineSingletons;

import java.util.List;

public final class LogLinesCollector extends ContextualArityLambda implements SuspendFunction2 {
    /**
     * Set only by create; an instance made directly by the constructor keeps null here, so
     * invokeSuspend is run on the copy that create returns.
     */
    public Object collector;
    public final List lines;

    public LogLinesCollector(List list, Continuation continuation) {
        super(2, continuation);
        this.lines = list;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        LogLinesCollector logLinesCollector = new LogLinesCollector(this.lines, continuation);
        logLinesCollector.collector = obj;
        return logLinesCollector;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        Collector collector = (Collector) obj;
        LogLinesCollector logLinesCollector = (LogLinesCollector) create((Continuation) continuation, collector);
        Unit unit = Unit.INSTANCE;
        logLinesCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // For lines ["a", "b"] the emitted value is "a\nb", one entry per line.
        ResultHelpers.throwIfFailure(obj);
        // stores all lines as one newline-separated value
        ((Collector) this.collector).emit(ChatActions.LINES_KEY, ListUtils.joinToString(this.lines, "\n", null, null, null, 62));
        return Unit.INSTANCE;
    }
}
