/*
 * Stores every argument for the schedule window editor. When invoked with a composer, it forwards
 * them to ScheduleScreens.scheduleWindowEditor without changing them.
 */
package app.rules;

import app.offers.TimeWindow;
import app.schedule.ui.ScheduleScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Set;

public final class ScreenContentLambda implements Function2 {
    /**
     * Unlike the other classes here, variant does not select a branch; it is passed through to the
     * editor.
     */
    public final int variant;
    public final TimeWindow window;
    public final Account account;
    public final Set selection;
    public final String title;
    public final Integer value;
    public final ScheduleState state;
    /**
     * onChange, onSelect and onDismiss are handed to the editor as its callbacks, and this class
     * never calls them itself.
     */
    public final Function1 onChange;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    private final int flags;

    public ScreenContentLambda(int variant, TimeWindow window, Account account, Set selection, String title, Integer value, ScheduleState state, Function1 onChange, Function1 onSelect, Function0 onDismiss, int flags) {
        this.variant = variant;
        this.window = window;
        this.account = account;
        this.selection = selection;
        this.title = title;
        this.value = value;
        this.state = state;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be an S.o_2, otherwise the cast throws ClassCastException before
        // the editor is reached.
        S.o_2 composer = (S.o_2) p1;
        // The changed value passed to the editor is S.b_2.z(flags | 1).
        int changed = S.b_2.z(flags | 1);
        Set selection = this.selection;
        Function1 onSelect = this.onSelect;
        Function0 onDismiss = this.onDismiss;
        ScheduleScreens.scheduleWindowEditor(variant, window, account, selection, title, value, state, onChange, onSelect, onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
