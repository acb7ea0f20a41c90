/*
 * Collector that passes each value to f's i, with f cast to n6.t_2; COROUTINE_SUSPENDED comes back
 * unchanged, and any other result becomes M5.E_2.a.
 */
package p6;

public final class D_2 implements o6.i_2 {

    public final n6.u_2 f;

    public D_2(n6.u_2 f) {
        this.f = f;
    }

    @Override
    public final Object g(Object value, Q5.c_2 continuation) {
        Object c = ((n6.t_2) f).i.c(continuation, value);
        return c == R5.a_2.COROUTINE_SUSPENDED ? c : M5.E_2.a;
    }
}
