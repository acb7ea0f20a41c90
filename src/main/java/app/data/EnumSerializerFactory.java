/*
 * Builds one serializer-related object per invoke, chosen by the index fixed at construction. Most
 * branches call app.model.O_2.d with an enum's qualified name and its values() array; others wrap
 * such a result, or a serializer singleton, in app.model.F_2 or z6.c_2. Branch 18 throws and
 * branch 22 returns null, so those indices never yield an object.
 */
package app.data;

import a6.Function0;
import app.offers.BillingPeriod;
import app.offers.Category;
import app.offers.CountryStatus;
import app.offers.ModuleHealth;
import app.offers.ParcelSize;
import app.offers.Plan;
import app.offers.PlatformId;
import app.offers.RideType;
import app.offers.RuleKind;
import app.offers.RuleStatus;
import app.offers.TimelineTone;
import app.offers.VerdictAction;
import app.offers.ZoneKind;
import app.data.plans.PlanPriceSerializer;
import app.data.remote.MileageRateDtoSerializer;

public final class EnumSerializerFactory implements Function0 {
    /**
     * Set once in the constructor, so an instance always takes the same branch; any value outside
     * 0 to 28, negative ones included, falls to the default branch.
     */
    public final int index;

    public EnumSerializerFactory(int index) { this.index = index; }

    @Override
    public final Object invoke() {
        // Several indices give the same expression: 0, 1 and 3 yield the VerdictAction result, 24
        // and 27 Plan, 25 and 28 BillingPeriod, and 12 and 26 z6.c_2 over z6.b0_2.a with 0, so
        // only the index tells callers apart.
        switch (index) {
            case 0 -> { return app.model.O_2.d("com.zenrobex.domain.model.VerdictAction", VerdictAction.values()); }
            case 1 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.VerdictAction", VerdictAction.values());
            }
            case 2 -> {
                // F_2 receives the enum result first and a serializer singleton second; cases 2,
                // 4, 5, 9 and 10 keep this order.
                return new app.model.F_2(app.model.O_2.d("com.zenrobex.domain.model.PlatformId", PlatformId.values()), PolicyStateSerializer.INSTANCE);
            }
            case 3 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.VerdictAction", VerdictAction.values());
            }
            case 4 -> {
                return new app.model.F_2(app.model.O_2.d("com.zenrobex.domain.model.Category", Category.values()), RuleSetStateSerializer.INSTANCE);
            }
            case 5 -> {
                return new app.model.F_2(app.model.O_2.d("com.zenrobex.domain.model.PlatformId", PlatformId.values()), RuleSetStateSerializer.INSTANCE);
            }
            case 6 -> {
                // z6.c_2 gets 1 as its second argument in cases 6, 7, 8 and inside 10, and 0 in
                // cases 11, 12, 13, 19, 23 and 26; keep each case's flag as it stands when
                // editing.
                return new z6.c_2(app.model.O_2.d("com.zenrobex.domain.model.RideType", RideType.values()), 1);
            }
            case 7 -> {
                return new z6.c_2(z6.b0_2.a, 1);
            }
            case 8 -> {
                return new z6.c_2(app.model.O_2.d("com.zenrobex.domain.model.ParcelSize", ParcelSize.values()), 1);
            }
            case 9 -> {
                return new app.model.F_2(app.model.O_2.d("com.zenrobex.domain.model.RuleKind", RuleKind.values()), z6.q_2.a);
            }
            case 10 -> {
                return new app.model.F_2(app.model.O_2.d("com.zenrobex.domain.model.RuleKind", RuleKind.values()), new z6.c_2(z6.b0_2.a, 1));
            }
            case 11 -> {
                return new z6.c_2(ProfileSerializer.INSTANCE, 0);
            }
            case 12 -> {
                return new z6.c_2(z6.b0_2.a, 0);
            }
            case 13 -> {
                z6.q_2 serializer = z6.q_2.a;
                return new z6.c_2(new app.model.N(1), 0);
            }
            case 14 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.ZoneKind", ZoneKind.values());
            }
            case 15 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.RuleKind", RuleKind.values());
            }
            case 16 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.RuleStatus", RuleStatus.values());
            }
            case 17 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.TimelineTone", TimelineTone.values());
            }
            case 18 -> {
                // Index 18 never returns: every invoke throws IllegalStateException with this
                // message.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            }
            case 19 -> {
                return new z6.c_2(MileageRateDtoSerializer.INSTANCE, 0);
            }
            case 20 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.PlatformId", PlatformId.values());
            }
            case 21 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.ModuleHealth", ModuleHealth.values());
            }
            case 22 -> {
                // Index 22 always hands back null to its caller.
                S.z_2 compositionLocal = V1.a_2.a;
                return null;
            }
            case 23 -> {
                return new z6.c_2(PlanPriceSerializer.INSTANCE, 0);
            }
            case 24 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.Plan", Plan.values());
            }
            case 25 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.BillingPeriod", BillingPeriod.values());
            }
            case 26 -> {
                return new z6.c_2(z6.b0_2.a, 0);
            }
            case 27 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.Plan", Plan.values());
            }
            case 28 -> {
                return app.model.O_2.d("com.zenrobex.domain.model.BillingPeriod", BillingPeriod.values());
            }
            default -> {
                // Reached for index 29 and above or below 0, returning the CountryStatus result.
                return app.model.O_2.d("com.zenrobex.domain.model.CountryStatus", CountryStatus.values());
            }
        }
    }
}
