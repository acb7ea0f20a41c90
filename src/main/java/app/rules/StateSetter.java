/*
 * Writes either the profile's id or the profile itself into a MutableState, chosen by variant when invoked.
 */
package app.rules;

import app.offers.RuleProfile;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetter implements Function0 {
    public final int variant;
    public final RuleProfile profile;
    public final MutableState state;

    public StateSetter(RuleProfile profile, MutableState state, int variant) {
        this.variant = variant;
        this.profile = profile;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            // Variants 0 and 1 do the same thing and store profile.id, so either one can be
            // passed.
            case 0:
                {
                    String id = profile.getId();
                    state.setValue(id);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String id = profile.getId();
                    state.setValue(id);
                    return Unit.INSTANCE;
                }
            // Every other variant stores the whole RuleProfile, so readers of state see a
            // different type than in the first two cases.
            default:
                state.setValue(profile);
                return Unit.INSTANCE;
        }
    }
}
