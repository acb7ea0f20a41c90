/*
 * Builds lookup tables that map enum ordinals to case numbers starting at 1. An entry left at 0
 * matches no case.
 */
package app.bubble2;

import app.icons.ServiceState;
import app.modes.Mode;
import app.offers.OfferKind;

// Ordinal lookup tables for enum switches
public abstract class SwitchMappings {
    public static final int[] $SwitchMap$app$offers$OfferKind = new int[OfferKind.values().length];
    public static final int[] $SwitchMap$app$icons$ServiceState;
    public static final int[] $SwitchMap$app$modes$Mode;

    static {
        // Each table is sized from values().length, so it has one slot per constant.
        int[] serviceStates = new int[ServiceState.values().length];
        try {
            // Each write sits in its own try block, so a NoSuchFieldError skips only that entry
            // and leaves it at 0. An out-of-range index would throw
            // ArrayIndexOutOfBoundsException, which these blocks do not catch.
            serviceStates[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ServiceState inService = ServiceState.IN_SERVICE;
            serviceStates[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ServiceState inService = ServiceState.IN_SERVICE;
            serviceStates[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ServiceState inService = ServiceState.IN_SERVICE;
            serviceStates[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ServiceState inService = ServiceState.IN_SERVICE;
            serviceStates[5] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ServiceState inService = ServiceState.IN_SERVICE;
            serviceStates[6] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ServiceState inService = ServiceState.IN_SERVICE;
            // The writes are not in ordinal order: index 5 gets 5, index 6 gets 6, and index 4
            // gets 7.
            serviceStates[4] = 7;
        } catch (NoSuchFieldError e) {
        }
        int[] modes = new int[Mode.values().length];
        try {
            // Mode ordinals map as 2 to 1, 3 to 2, 0 to 3, and 1 to 4.
            modes[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            F4.w_2 entries = Mode.entries;
            modes[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            F4.w_2 entries = Mode.entries;
            modes[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            F4.w_2 entries = Mode.entries;
            modes[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$icons$ServiceState = serviceStates;
        $SwitchMap$app$modes$Mode = modes;
    }
}
