/*
 * Operator pairing function j with the inherited flow; h runs an m_2 built from this operator and
 * the collector through l6.B_2.i.
 */
package p6;

public final class n_2 extends i_2 {
    public final S5.i_2 j;

    public n_2(a6.f_2 function, o6.h_2 flow, Q5.h_2 context, int capacity, int mode) {
        super(flow, context, capacity, mode);
        // Throws ClassCastException unless the a6.f_2 passed in is also an S5.i_2.
        j = (S5.i_2) function;
    }


    @Override
    public final g_2 e(Q5.h_2 context, int capacity, int mode) {
        return new n_2((a6.f_2) j, i, context, capacity, mode);
    }


    @Override
    public final Object h(o6.i_2 collector, Q5.c_2 continuation) {
        Object result = l6.B_2.i(new m_2(this, collector, null), continuation);
        return result == R5.a_2.COROUTINE_SUSPENDED ? result : M5.E_2.a;
    }
}
