/*
 * Frame for a suspended call to j.g: k saves the resume result in i, flags k, and re-enters j.g
 * with a null value and this frame.
 */
package p6;

public final class q_2 extends S5.c_2 {
    public final r_2 j;
    public int k;
    public Object i;

    public q_2(r_2 owner, Q5.c_2 continuation) {
        super(continuation);
        this.j = owner;
    }

    @Override
    public final Object k(Object result) {
        this.i = result;
        // the high bit marks a resumed call
        this.k |= Integer.MIN_VALUE;
        return this.j.g(null, this);
    }
}
