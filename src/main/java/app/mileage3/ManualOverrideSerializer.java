/*
 * Two-argument callback that draws the full tip sheet from captured values, forwarding changed
 * with bit 0 set and defaults as given.
 */
package app.mileage3;

import app.format.Language;
import app.schedule.ui.TipSheetComponents;
import java.util.List;

public final class ManualOverrideSerializer implements a6.e_2 {

    public final String title;
    public final Double amount;
    public final Object items;
    public final double ratio;
    public final Language language;
    public final a6.c_2 onSelect;
    public final a6.a_2 onClick;
    public final String primaryLabel;
    public final String secondaryLabel;
    /**
     * changed | 1 is applied on every call, e.g. 4 becomes 5; the second argument to invoke plays
     * no part in it.
     */
    public final int changed;
    /**
     * defaults goes to TipSheet unchanged as its last argument.
     */
    public final int defaults;

    public ManualOverrideSerializer(String title, Double amount, List list, double ratio, Language language, a6.c_2 onSelect, a6.a_2 onClick, String primaryLabel, String secondaryLabel, int changed, int defaults) {
        this.title = title;
        this.amount = amount;
        // The List is stored as Object and cast back to List in invoke.
        this.items = list;
        this.ratio = ratio;
        this.language = language;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        S.o_2 composerObj = (S.o_2) composerObject;

        ((Integer) changedObject).getClass();
        TipSheetComponents.TipSheet(this.title, this.amount, (List) this.items, this.ratio, this.language, this.onSelect, this.onClick, this.primaryLabel, this.secondaryLabel, composerObj, S.b_2.z(this.changed | 1), this.defaults);
        return M5.E_2.a;

    }
}
