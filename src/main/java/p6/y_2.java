/*
 * Shared collector that drops every value and returns M5.E_2.a without ever suspending.
 */
package p6;

public final class y_2 implements o6.i_2 {
    public static final y_2 f = new y_2();

    @Override
    public final Object g(Object value, Q5.c_2 continuation) {
        return M5.E_2.a;
    }
}
