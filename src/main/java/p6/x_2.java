/*
 * Shared continuation whose context is EmptyCoroutineContext and which discards every result.
 */
package p6;

public final class x_2 implements kotlin.coroutines.Continuation {
    public static final x_2 f = new x_2();

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
    }
}
