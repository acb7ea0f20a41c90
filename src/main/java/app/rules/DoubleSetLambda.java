/*
 * Receives a new numeric value and wraps it, together with the rule kind and distance unit, in an
 * UpdateSegmentKm. RuleScreens.updateCriteria then applies it for the given view model, title,
 * category and platform.
 */
package app.rules;

import app.db.queries.UpdateSegmentKm;
import app.gk.state.GkViewModel;
import app.offers.Category;
import app.offers.Platform;
import app.offers.RuleKind;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DoubleSetLambda implements Function1 {
    public final RuleKind ruleKind;
    public final DistanceUnit unit;
    public final GkViewModel viewModel;
    public final String title;
    public final Category category;
    public final Platform platform;

    /**
     * TuneLambdaContent builds one of these as the change callback for its row.
     */
    public DoubleSetLambda(RuleKind ruleKind, DistanceUnit unit, GkViewModel viewModel, String title, Category category, Platform platform) {
        this.ruleKind = ruleKind;
        this.unit = unit;
        this.viewModel = viewModel;
        this.title = title;
        this.category = category;
        this.platform = platform;
    }

    @Override
    public final Object invoke(Object value) {
        // A null or non-Double argument fails here, before any update is built; an Integer such as
        // 5 throws ClassCastException rather than becoming 5.0.
        double doubleValue = (Double) value;
        UpdateSegmentKm updateSegmentKm = new UpdateSegmentKm(this.ruleKind, this.unit, doubleValue);
        RuleScreens.updateCriteria(this.viewModel, this.title, this.category, this.platform, updateSegmentKm);
        return Unit.INSTANCE;
    }
}
