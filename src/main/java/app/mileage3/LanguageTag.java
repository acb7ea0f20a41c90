/*
 * Two-argument callback that draws the tip sheet body from the captured title, amount, items,
 * ratio, language, callbacks and both labels, passing S.b_2.z(1) as the final value.
 */
package app.mileage3;

import app.format.Language;
import app.schedule.ui.TipSheetComponents;
import java.util.List;

public final class LanguageTag implements a6.e_2 {
    public final String title;
    public final Double amount;
    /**
     * Held as Object but always set from the List constructor parameter, so the cast back to List
     * in invoke holds.
     */
    public final Object items;
    public final double ratio;
    public final Language language;
    public final a6.c_2 onSelect;
    public final a6.a_2 onClick;
    public final String primaryLabel;
    public final String secondaryLabel;

    public LanguageTag(String title, Double amount, List items, double ratio, Language language, a6.c_2 onSelect, a6.a_2 onClick, String primaryLabel, String secondaryLabel, int flags) {
        this.title = title;
        this.amount = amount;
        this.items = items;
        this.ratio = ratio;
        this.language = language;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The second argument is checked to be a non-null Integer; its own value is not forwarded.
        S.o_2 composerObj = (S.o_2) composerObject;

        ((Integer) changedObject).getClass();
        TipSheetComponents.TipSheetBody(title, amount, (List) items, ratio, language, onSelect, onClick, primaryLabel, secondaryLabel, composerObj, S.b_2.z(1));
        return M5.E_2.a;
    }
}
