/*
 * Replays one of three calls that each take a String, two objects and two int words, with flag
 * choosing the call. Values 0 and 1 select ScreenUi.planCard and ComposeContent.showUndoBar; any
 * other flag falls out of the switch into SupportComponents.labeledSection.
 */
package app.icons;

import app.schedule.ui.ComposeContent;
import app.support2.SupportComponents;
import app.ui.theme.PlanColors;

public final class ValueInvoker implements a6.e_2 {
    public final int flag;
    public final String string;
    /**
     * Held as Object so that one field serves all three calls. Each branch casts it, so storing a
     * type that does not match the flag fails with ClassCastException when invoke runs.
     */
    public final Object object;
    public final Object object2;
    public final int i;
    public final int $changed;

    public ValueInvoker(String string, Object object, Object object2, int i, int $changed, int flag) {
        this.flag = flag;
        this.string = string;
        this.object = object;
        this.object2 = object2;
        this.i = i;
        this.$changed = $changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (flag) {
            case 0: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                // i gets its lowest bit set before S.b_2.z, while $changed is passed as stored;
                // the same holds in every branch.
                ScreenUi.planCard(string, (PlanColors) object, (e0.q_2) object2, c, S.b_2.z(i | 1), $changed);
                return M5.E_2.a;
            }
            case 1: {
                ((Number) changed).intValue();
                S.o_2 c = (S.o_2) composer;
                ComposeContent.showUndoBar(string, (a6.a_2) object, (e0.q_2) object2, c, S.b_2.z(i | 1), $changed);
                return M5.E_2.a;
            }
        }

        ((Number) changed).intValue();
        S.o_2 c = (S.o_2) composer;
        SupportComponents.labeledSection(string, (e0.n_2) object, (a6.e_2) object2, c, S.b_2.z(i | 1), $changed);
        return M5.E_2.a;
    }
}
