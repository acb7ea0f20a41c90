/*
 * Builds a table with a slot for each SessionStatus constant, setting slot 1 to 1 and slot 2 to 2
 * and leaving the rest 0. The NoSuchFieldError catches let initialization finish if a referenced
 * constant is absent.
 */
package app.gk.state;

import offers.SessionStatus;

public abstract class SessionStatusMap {
    public static final int[] $SwitchMap$offers$SessionStatus;

    static {
        int[] map = new int[SessionStatus.values().length];
        try {
            SessionStatus status = SessionStatus.OK;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SessionStatus status = SessionStatus.OK;
            map[2] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$offers$SessionStatus = map;
    }
}
