/*
 * Turns a checked value into a BooleanCriterion for one rule kind and category. It then hands that
 * criterion to RuleScreens.updateCriteria together with the view model, title and platform.
 */
package app.rules;

import app.gk.state.GkViewModel;
import app.offers.Category;
import app.offers.Platform;
import app.offers.RuleKind;
import app.profile.BooleanCriterion;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanSetLambda implements Function1 {
    public final int variant;
    public final RuleKind ruleKind;
    public final Category category;
    public final GkViewModel viewModel;
    public final String title;
    public final Platform platform;

    public BooleanSetLambda(RuleKind ruleKind, Category category, GkViewModel viewModel, String title, Platform platform, int variant) {
        this.variant = variant;
        this.ruleKind = ruleKind;
        this.category = category;
        this.viewModel = viewModel;
        this.title = title;
        this.platform = platform;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The argument is unboxed, so anything other than a non-null Boolean throws before any
        // criterion is built.
        boolean checked = (Boolean) value;
        // The first constructor argument is always 1 here, whatever variant holds.
        BooleanCriterion booleanCriterion = new BooleanCriterion(1, this.ruleKind, this.category, checked);
        RuleScreens.updateCriteria(this.viewModel, this.title, this.category, this.platform, booleanCriterion);
        return Unit.INSTANCE;
    }
}
