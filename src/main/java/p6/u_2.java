/*
 * Context that carries a Throwable f next to the context g and forwards fold, get, minusKey and plus to g.
 */
package p6;

public final class u_2 implements kotlin.coroutines.CoroutineContext {
    public final Throwable f;
    public final kotlin.coroutines.CoroutineContext g;

    public u_2(kotlin.coroutines.CoroutineContext coroutineContext, Throwable th) {
        this.f = th;
        this.g = coroutineContext;
    }

    @Override
    public final Object fold(Object initial, kotlin.jvm.functions.Function2 operation) {
        return this.g.fold(initial, operation);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        return this.g.get(key);
    }

    /**
     * minusKey and plus return only what g returns, so their results no longer carry f.
     */
    @Override
    public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        return this.g.minusKey(key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext coroutineContext) {
        return this.g.plus(coroutineContext);
    }
}
