/*
 * Resume state for LayoutOwner.layout. On resume it records the result and calls layout again with
 * itself, passing null as the first argument.
 */
package app.bubble;

import layout.LayoutOwner;

public final class LayoutContinuation extends S5.c_2 {
    public Object result;
    public int labelBits;
    public final LayoutOwner owner;

    public LayoutContinuation(LayoutOwner layoutOwner, Q5.c_2 completion) {
        super(completion);
        this.owner = layoutOwner;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.layout(null, this);
    }
}
