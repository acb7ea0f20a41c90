/*
 * Frame for a suspended call to l.g: k keeps the resume result in k, flags m, and re-enters l.g
 * with null as the value and this frame as the continuation.
 */
package p6;

public final class l_2 extends S5.c_2 {

    public G.w_2 i;

    public final G.w_2 l;

    public int m;

    public Object j;

    public Object k;

    public l_2(G.w_2 collector, Q5.c_2 continuation) {
        super(continuation);
        this.l = collector;
    }

    @Override
    public final Object k(Object result) {
        this.k = result;
        // the high bit marks a resumed call
        this.m |= Integer.MIN_VALUE;
        return this.l.g(null, this);
    }
}
