/*
 * Continuation that reports its own context g while forwarding every result to the wrapped
 * continuation f. getCallerFrame returns f when f is also a CoroutineStackFrame, and null otherwise.
 */
package p6;

public final class E_2 implements kotlin.coroutines.Continuation, kotlin.coroutines.jvm.internal.CoroutineStackFrame {
    public final kotlin.coroutines.Continuation f;
    public final kotlin.coroutines.CoroutineContext g;

    public E_2(kotlin.coroutines.Continuation continuation, kotlin.coroutines.CoroutineContext coroutineContext) {
        f = continuation;
        g = coroutineContext;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return g;
    }

    @Override
    public final void resumeWith(Object result) {
        f.resumeWith(result);
    }

    @Override
    public final kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
        kotlin.coroutines.Continuation continuation = f;
        if (continuation instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame) {
            return (kotlin.coroutines.jvm.internal.CoroutineStackFrame) continuation;
        }
        return null;
    }

    // CoroutineStackFrame also asks for a stack trace element; the library's StackFrameContinuation has none.
    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }
}
