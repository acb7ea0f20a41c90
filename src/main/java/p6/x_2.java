/*
 * Shared continuation whose context is Q5.i_2.f and which discards every result.
 */
package p6;

public final class x_2 implements Q5.c_2 {
    public static final x_2 f = new x_2();

    @Override
    public final Q5.h_2 d() {
        return Q5.i_2.f;
    }

    @Override
    public final void e(Object result) {
    }
}
