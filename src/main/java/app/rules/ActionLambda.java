/*
 * Bundles three unrelated no-argument callbacks into one Function0, with the constructor choosing
 * the behaviour. The three behaviours are dropping one entry from a list held in a Y_2, starting a
 * BackgroundLoad, and building an array of element descriptors. Each constructor fixes variant,
 * and invoke switches on it, casting target and extra to the types that constructor stored.
 */
package app.rules;

import H4.r6;

import S.Y_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public final class ActionLambda implements Function0 {
    public final int variant;
    public final Object target;
    /**
     * Holds the index to drop, the value given to BackgroundLoad, or the number of descriptors to
     * build, depending on variant.
     */
    public final int number;
    public final Object extra;

    public ActionLambda(int number, Y_2 items, Y_2 visible) {
        this.variant = 0;
        this.target = items;
        this.number = number;
        this.extra = visible;
    }

    public ActionLambda(l6.z_2 scope, B.D_2 store, int number) {
        this.variant = 1;
        this.target = scope;
        this.extra = store;
        this.number = number;
    }

    public ActionLambda(int number, String serialName, z6.t_2 descriptor) {
        this.variant = 2;
        this.number = number;
        this.target = serialName;
        this.extra = descriptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // Removes the entry at the given index and clears the flag once nothing is left.
                    Y_2 items = (Y_2) this.target;
                    Iterable value = (List) items.getValue();
                    ArrayList list = new ArrayList<>();
                    int position = 0;
                    // Copies every entry except the one at position number. An out-of-range index
                    // therefore leaves a full copy, and equal values at other positions stay; for
                    // example, [a, b, c] with number 1 becomes [a, c].
                    for (Object next : value) {
                        int following = position + 1;
                        // position only goes negative if the count overflows int, and that case
                        // reaches N5.o_2.p() followed by throw null.
                        if (position < 0) {
                            N5.o_2.p();
                            throw null;
                        }
                        if (position != this.number) {
                            list.add(next);
                        }
                        position = following;
                    }
                    items.setValue(list);
                    // The value is read back after it is set, so a one-item list with number 0
                    // ends empty and sets extra to false.
                    if (((List) items.getValue()).isEmpty()) {
                        ((Y_2) this.extra).setValue(Boolean.FALSE);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    BackgroundLoad load = new BackgroundLoad((B.D_2) this.extra, this.number, null);
                    // The load is not run here; it is handed to l6.B_2.w together with the target
                    // scope, null, 0 and 3.
                    l6.B_2.w((l6.z_2) this.target, null, 0, load, 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // One element descriptor per name, qualified with the serial name.
                    int count = this.number;
                    x6.f_2[] descriptors = new x6.f_2[count];
                    // extra's e array must hold at least number names, otherwise indexing throws.
                    // A serial name Kind with first name A gives Kind.A, and a count of zero
                    // yields an empty array.
                    for (int i = 0; i < count; i++) {
                        descriptors[i] = r6.e((String) this.target + "." + ((z6.t_2) this.extra).e[i], x6.i_2.e, new x6.f_2[0]);
                    }
                    // Unlike the other variants, this one returns the array rather than Unit.
                    return descriptors;
                }
        }
    }
}
