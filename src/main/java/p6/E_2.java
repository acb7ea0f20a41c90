/*
 * Continuation that reports its own context g while forwarding every result to the wrapped
 * continuation f. b returns f when f is also an S5.d_2, and null otherwise.
 */
package p6;

public final class E_2 implements Q5.c_2, S5.d_2 {
    public final Q5.c_2 f;
    public final Q5.h_2 g;

    public E_2(Q5.c_2 continuation, Q5.h_2 coroutineContext) {
        f = continuation;
        g = coroutineContext;
    }

    @Override
    public final Q5.h_2 d() {
        return g;
    }

    @Override
    public final void e(Object result) {
        f.e(result);
    }

    @Override
    public final S5.d_2 b() {
        Q5.c_2 continuation = f;
        if (continuation instanceof S5.d_2) {
            return (S5.d_2) continuation;
        }
        return null;
    }
}
