/*
 * Two-argument callback that draws the stored content inside a container: kind 0 uses the mileage
 * details container, and any other kind the rules container, both with S.b_2.z(7).
 */
package app.mileage3;

import app.rules.RuleScreens;
import app.schedule.ui.MileageDetailsUi;

public final class AccountSerializer implements a6.e_2 {

    public final int kind;
    public final a0.d_2 content;

    public AccountSerializer(a0.d_2 composableLambda, int unused, int kind) {
        this.kind = kind;
        content = composableLambda;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        int kind = this.kind;
        // The Integer cast on the second argument that follows only checks its type and null; its
        // value is never passed on.
        final S.o_2 composerObj = (S.o_2) composer;
        ((Integer) number).getClass();
        switch (kind) {
            case 0: {
                int composeValue = S.b_2.z(7);
                MileageDetailsUi.DetailsContainer(content, composerObj, composeValue);
                break;
            }
            default: {
                int composeValue = S.b_2.z(7);
                RuleScreens.RulesContainer(content, composerObj, composeValue);
                break;
            }
        }

        return M5.E_2.a;
    }
}
