/*
 * Two-argument callback that draws one part of the mileage details from the stored details and
 * language. Kind 0 draws the header, kind 1 the body, and any other kind the footer. Each passes
 * S.b_2.z(1) as the last argument and returns M5.E_2.a.
 */
package app.mileage3;

import app.format.Language;
import app.mileage.MileageDetails;
import app.schedule.ui.MileageDetailsUi;

public final class StoredRuleResult implements a6.e_2 {
    public final int kind;
    public final MileageDetails details;
    public final Language language;

    public StoredRuleResult(MileageDetails mileageDetails, Language language, int flags, int kind) {
        this.kind = kind;
        details = mileageDetails;
        this.language = language;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int changed;
        int variant = kind;
        // The second argument is then cast to Integer and touched by getClass, so a non-Integer or
        // null throws before anything is drawn.
        S.o_2 composer = (S.o_2) composerObject;
        ((Integer) changedObject).getClass();
        switch (variant) {
            default: {
                changed = S.b_2.z(1);
                MileageDetailsUi.DetailsFooter(details, language, composer, changed);
                break;
            }
            case 1 : {
                changed = S.b_2.z(1);
                MileageDetailsUi.DetailsBody(details, language, composer, changed);
                break;
            }
            case 0 : {
                changed = S.b_2.z(1);
                MileageDetailsUi.DetailsHeader(details, language, composer, changed);
                break;
            }
        }
        return M5.E_2.a;
    }
}
