/*
 * Pass-through operator: h collects the inherited i straight into the collector, f returns i, and
 * e rebuilds j around i with a new context, capacity and mode.
 */
package p6;

public final class j extends i_2 {
    public j(o6.h_2 flow, Q5.h_2 context, int capacity, int mode) {
        super(flow, context, capacity, mode);
    }

    @Override
    public final g_2 e(Q5.h_2 context, int capacity, int mode) {
        return new j(i, context, capacity, mode);
    }

    @Override
    public final o6.h_2 f() {
        return i;
    }

    @Override
    public final Object h(o6.i_2 collector, Q5.c_2 continuation) {
        Object b = i.b(collector, continuation);
        return b == R5.a_2.COROUTINE_SUSPENDED ? b : M5.E_2.a;
    }
}
