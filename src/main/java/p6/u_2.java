/*
 * Context that carries a Throwable f next to the context g and forwards Y, h0, L and N to g.
 */
package p6;

public final class u_2 implements Q5.h_2 {
    public final Throwable f;
    public final Q5.h_2 g;

    public u_2(Q5.h_2 coroutineContext, Throwable th) {
        this.f = th;
        this.g = coroutineContext;
    }

    @Override
    public final Object Y(Object initial, a6.e_2 operation) {
        return this.g.Y(initial, operation);
    }

    @Override
    public final Q5.f_2 h0(Q5.g_2 key) {
        return this.g.h0(key);
    }

    /**
     * L and N return only what g returns, so their results no longer carry f.
     */
    @Override
    public final Q5.h_2 L(Q5.g_2 key) {
        return this.g.L(key);
    }

    @Override
    public final Q5.h_2 N(Q5.h_2 coroutineContext) {
        return this.g.N(coroutineContext);
    }
}
