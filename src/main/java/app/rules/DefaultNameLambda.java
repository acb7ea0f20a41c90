/*
 * Supplies one of two values derived from a RuleProfile, chosen by variant and passed through
 * S.b_2.s: the icon name to show, or whether the profile's filter criteria are non-empty.
 */
package app.rules;

import app.offers.IconNames;
import app.offers.RuleProfile;
import app.ui.Filter;

import kotlin.jvm.functions.Function0;

public final class DefaultNameLambda implements Function0 {
    public final int variant;
    public final RuleProfile profile;

    public DefaultNameLambda(RuleProfile profile, int variant) {
        this.variant = variant;
        this.profile = profile;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        RuleProfile ruleProfile = this.profile;
        switch (this.variant) {
            case 0:
                {
                    String icon = ruleProfile.icon;
                    // Falls back to "tune" when the stored icon is missing or unknown.
                    return S.b_2.s(icon == null || !IconNames.ALL.contains(icon) ? "tune" : icon);
                }
            default:
                // Any variant other than 0 lands here and reports true only when Filter.toCriteria
                // yields at least one criterion.
                return S.b_2.s(!Filter.toCriteria(ruleProfile).isEmpty());
        }
    }
}
