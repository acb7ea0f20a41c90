/*
 * Zero-argument callback that writes a fixed choice into setter through i: 0 for kind 0 and 1 for
 * any other kind, e.g. kind 3 writes 1. Both paths read Observation.ITEMS first.
 */
package app.mileage3;

import java.util.List;

public final class Entitlement implements a6.a_2 {
    public final S.d0_2 setter;
    public final int kind;

    public Entitlement(S.d0_2 stateSetter, int kind) {
        this.kind = kind;
        setter = stateSetter;
    }

    @Override
    public final Object invoke() {
        final M5.E_2 unit = M5.E_2.a;
        S.d0_2 setter = this.setter;

        switch (kind) {

            default: {
                List list = Observation.ITEMS;
                setter.i(1);
                return unit;
            }
            case 0: {
                List list = Observation.ITEMS;
                setter.i(0);
                return unit;
            }
        }
    }
}
