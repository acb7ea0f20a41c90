/*
 * Renders one numeric rule row. It looks up the stored value for a rule kind in a RuleSet,
 * converts and formats it with a DistanceUnit, and passes it to RuleScreens.WeightedRow with a
 * change callback. That callback is a DoubleSetLambda, which is kept in the composer and rebuilt
 * only when the view model, title, category, platform, rule kind or unit changes.
 */
package app.rules;

import app.gk.state.GkViewModel;
import app.offers.Category;
import app.offers.Platform;
import app.offers.RuleKind;
import app.offers.RuleSet;
import app.ui.NutrientFilters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TuneLambdaContent implements Function2 {
    public final RuleSet ruleSet;
    public final RuleKind ruleKind;
    public final DistanceUnit unit;
    public final GkViewModel viewModel;
    public final String title;
    public final Category category;
    public final Platform platform;

    public TuneLambdaContent(RuleSet ruleSet, RuleKind ruleKind, DistanceUnit unit, GkViewModel viewModel, String title, Category category, Platform platform) {
        this.ruleSet = ruleSet;
        this.ruleKind = ruleKind;
        this.unit = unit;
        this.viewModel = viewModel;
        this.title = title;
        this.category = category;
        this.platform = platform;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        S.o_2 composer = (S.o_2) object;
        // When the low two bits of the second argument equal 2 and composer.C() returns true, only
        // composer.S() runs and no row is built.
        if ((((Number) object2).intValue() & 3) == 2 && composer.C()) {
            composer.S();
        } else {
            RuleSet ruleSet = this.ruleSet;
            RuleKind ruleKind = this.ruleKind;
            Double stored = NutrientFilters.getKindValue(ruleSet, ruleKind);
            DistanceUnit unit = this.unit;
            // Shows the stored value converted for display, or the unit's default when nothing is stored.
            double amount = (stored != null ? (Number) unit.convert.invoke(stored) : Double.valueOf(unit.config.defaultValue)).doubleValue();
            String label = (String) unit.format.invoke(amount);
            composer.Y(-1224400529);
            // The checks are combined with | rather than ||, so every composer call runs even
            // after an earlier one reports a change.
            boolean changed = composer.j(this.viewModel) | composer.h(this.title);
            Category category = this.category;
            boolean changed1 = changed | composer.f(category.ordinal());
            Platform platform = this.platform;
            // A null platform is keyed as -1, which no ordinal can equal.
            boolean changed2 = changed1 | composer.f(platform == null ? -1 : platform.ordinal()) | composer.f(ruleKind.ordinal()) | composer.h(unit);
            Object remembered = composer.M();
            // A new DoubleSetLambda is built and passed to composer.j0 only when some key changed
            // or composer.M() returned S.k_2.a. Otherwise the earlier instance is reused.
            if (changed2 || remembered == S.k_2.a) {
                GkViewModel viewModel = this.viewModel;
                String title = this.title;
                DistanceUnit unit1 = this.unit;
                Platform platform1 = this.platform;
                DoubleSetLambda onChange = new DoubleSetLambda(ruleKind, unit1, viewModel, title, category, platform1);
                composer.j0(onChange);
                remembered = onChange;
            }
            Function1 onValueChange = (Function1) remembered;
            composer.q(false);
            // WeightedRow receives both the formatted label and the raw amount, along with the
            // unit.
            RuleScreens.WeightedRow(label, amount, this.unit, onValueChange, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
