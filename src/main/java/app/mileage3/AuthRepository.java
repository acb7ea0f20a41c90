/*
 * Two-argument callback that draws the tip sheet body with onSelect and onClick merged into one
 * InvokeThenCallback. The merged callback is handed to composer.j0. On later calls it is reused
 * from composer.M() unless a composer.h check on either callback returns true.
 */
package app.mileage3;

import app.format.Language;
import app.schedule.ui.TipSheetComponents;
import app.vehicles2.InvokeThenCallback;
import java.util.List;

public final class AuthRepository implements a6.e_2 {
    public final String title;
    public final Double amount;
    public final Object items;
    public final double ratio;
    public final Language language;
    public final a6.c_2 onSelect;
    public final a6.a_2 onClick;
    public final String primaryLabel;
    public final String secondaryLabel;

    public AuthRepository(String title, Double amount, List items, double ratio, Language language, a6.c_2 onSelect, a6.a_2 onClick, String primaryLabel, String secondaryLabel) {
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
        S.o_2 composer = (S.o_2) composerObject;

        // When the low two bits of the second argument equal 2 (e.g. 2 or 6) and composer.C() is
        // true, only composer.S() runs and nothing is drawn; 7 gives 3 and always draws.
        if ((((Number) changedObject).intValue() & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            composer.Y(-1633490746);

            a6.c_2 onSelectCallback = onSelect;
            boolean objectsEqual = composer.h(onSelectCallback);
            a6.a_2 onClickCallback = onClick;
            // both callbacks are always checked, hence the non-short-circuit or
            objectsEqual = objectsEqual | composer.h(onClickCallback);
            Object remembered = composer.M();
            // A new InvokeThenCallback is built when either h check is true or when M() returns
            // S.k_2.a.
            if (objectsEqual || remembered == S.k_2.a) {
                remembered = new InvokeThenCallback(onSelectCallback, onClickCallback, 1);
                composer.j0(remembered);
            }

            final a6.c_2 onClickReflect = (a6.c_2) remembered;

            composer.q(false);
            // The merged callback replaces onSelect, onClick is still passed on its own, and the
            // last argument is 0.
            TipSheetComponents.TipSheetBody(this.title, this.amount, (List) this.items, this.ratio, this.language, onClickReflect, this.onClick, this.primaryLabel, this.secondaryLabel, composer, 0);

        }
        return M5.E_2.a;
    }
}
