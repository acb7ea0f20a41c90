/*
 * Zero-argument callback that writes the stored index into setter through i and returns M5.E_2.a.
 */
package app.mileage3;

import java.util.List;

public final class EntitlementSerializer implements a6.a_2 {
    public final int kind;
    public final int index;
    public final S.d0_2 setter;

    public EntitlementSerializer(int index, S.d0_2 stateSetter, int kind) {
        this.kind = kind;
        this.index = index;
        setter = stateSetter;
    }

    @Override
    public final Object invoke() {
        final M5.E_2 unit = M5.E_2.a;
        int index = this.index;
        S.d0_2 setter = this.setter;
        switch (kind) {
            default: {
                setter.i(index);
                return unit;
            }
            // Kind 0 also reads Observation.ITEMS first, which initializes Observation if it was
            // not yet loaded; the value written is the same.
            case 0: {
                List list = Observation.ITEMS;
                setter.i(index);
                return unit;
            }
        }
    }
}
