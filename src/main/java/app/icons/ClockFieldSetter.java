/*
 * Turns a value picked in a control into an int and writes it into the state held by setter, with
 * mode choosing how the picked value is read. Every mode returns M5.E_2.a.
 */
package app.icons;

import java.util.List;

import app.mileage3.StatsKt;

/** Passes a picked value on to an int state. */
public final class ClockFieldSetter implements a6.c_2 {

    public final S.d0_2 setter;
    public final int mode;

    public ClockFieldSetter(S.d0_2 setter, int mode) {
        this.setter = setter;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object v) {
        switch (mode) {
            case 0: {
                // Mode 0 keeps the upper 32 bits of the long a1.l_2.a, so 0x0000000500000003
                // stores 5.
                setter.i((int) (((a1.l_2) v).a >> 32));
                break;
            }
            case 1: {
                int d = (Integer) v;
                List items = StatsKt.items;
                setter.i(d);
                break;
            }
            case 2: {
                // Modes 1, 2 and 3 all store the picked Integer as it is.
                setter.i((Integer) v);
                break;
            }
            case 3: {
                setter.i((Integer) v);
                break;
            }
            default: {
                int m = (Integer) v;
                // Keeps the hour below 12 and adds 12 when the picked value is 1
                int h = setter.h() % 12 + (m == 1 ? 12 : 0);
                // A current state of 15 gives 3 with m = 0 and 15 with m = 1; any m other than 1
                // acts like 0.
                setter.i(h);
                break;
            }
        }

        M5.E_2 unit = M5.E_2.a;
        return unit;
    }
}
