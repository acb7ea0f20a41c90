/*
 * Draws a tuning screen for either the allowed ride types (variant 0) or the allowed parcel sizes
 * (any other variant). It wraps a TuneScreenComposableLambdaInstance2 with a0.k_2.d and passes the
 * result to RuleScreens.Scaffold. The chosen set comes from the RuleSet, and the language, view
 * model, title, category and platform are forwarded to the inner instance unchanged.
 */
package app.rules;

import app.format.Language;
import app.gk.state.GkViewModel;
import app.offers.Category;
import app.offers.Platform;
import app.offers.RuleSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Set;

public final class TuneScreenLambda implements Function2 {
    public final int variant;
    public final RuleSet ruleSet;
    public final Language language;
    public final GkViewModel viewModel;
    public final String title;
    public final Category category;
    public final Platform platform;

    public TuneScreenLambda(RuleSet ruleSet, Language language, GkViewModel viewModel, String title, Category category, Platform platform, int variant) {
        this.variant = variant;
        this.ruleSet = ruleSet;
        this.language = language;
        this.viewModel = viewModel;
        this.title = title;
        this.category = category;
        this.platform = platform;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.variant) {
            case 0:
                {
                    S.o_2 composer = (S.o_2) object;
                    // When the low two bits of the second argument equal 2 and composer.C()
                    // returns true, composer.S() runs instead of building the scaffold.
                    if ((((Number) object2).intValue() & 3) == 2 && composer.C()) {
                        composer.S();
                    } else {
                        Set allowed = ruleSet.allowedRideTypes;
                        // A null allowedRideTypes is replaced by N5.x_2.f, so the inner instance
                        // never receives null.
                        Set set = allowed == null ? N5.x_2.f : allowed;
                        // The last argument of the inner instance, 0 here and 1 below, matches
                        // this class's own branch.
                        RuleScreens.Scaffold(a0.k_2.d(-1044858634, new TuneScreenComposableLambdaInstance2(language, set, viewModel, title, category, platform, 0), composer), composer, 6);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    S.o_2 composer = (S.o_2) object;
                    if ((((Number) object2).intValue() & 3) == 2 && composer.C()) {
                        composer.S();
                    } else {
                        Set allowed = ruleSet.allowedParcelSizes;
                        Set set = allowed == null ? N5.x_2.f : allowed;
                        // Same flow as the ride-type branch, using allowedParcelSizes, the same
                        // null fallback to N5.x_2.f, and variant 1.
                        RuleScreens.Scaffold(a0.k_2.d(-1703924715, new TuneScreenComposableLambdaInstance2(language, set, viewModel, title, category, platform, 1), composer), composer, 6);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
