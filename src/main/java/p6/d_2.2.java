/*
 * Abstract operations on a b_2 slot: a returns a boolean for it, and b returns an array of Q5.c_2.
 */
package p6;

public abstract class d_2 {

    public abstract boolean a(b_2 slot);

    public abstract Q5.c_2[] b(b_2 slot);

}
