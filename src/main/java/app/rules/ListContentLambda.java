/*
 * Handles picking one option in a ride-type or parcel-size list. invoke wraps the current
 * selection and the option in a CallbackAction and sends it through RuleScreens.updateCriteria for
 * the view model, title, category and platform.
 */
package app.rules;

import app.gk.state.GkViewModel;
import app.offers.Category;
import app.offers.ParcelSize;
import app.offers.Platform;
import app.offers.RideType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Set;

public final class ListContentLambda implements Function0 {
    public final int variant;
    public final Set selection;
    /**
     * Holds a RideType for variant 0 and a ParcelSize otherwise; a mismatch fails with
     * ClassCastException inside invoke.
     */
    public final Enum option;
    public final GkViewModel viewModel;
    public final String title;
    public final Category category;
    public final Platform platform;

    public ListContentLambda(Set selection, Enum option, GkViewModel viewModel, String title, Category category, Platform platform, int variant) {
        this.variant = variant;
        this.selection = selection;
        this.option = option;
        this.viewModel = viewModel;
        this.title = title;
        this.category = category;
        this.platform = platform;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // The CallbackAction's first argument mirrors the branch, 0 for ride types and
                    // 1 for parcel sizes.
                    CallbackAction callbackAction = new CallbackAction(0, selection, (RideType) option);
                    RuleScreens.updateCriteria(viewModel, title, category, platform, callbackAction);
                    return Unit.INSTANCE;
                }
            // Any variant other than 0 takes this branch, so no value is rejected here.
            default:
                {
                    CallbackAction callbackAction = new CallbackAction(1, selection, (ParcelSize) option);
                    RuleScreens.updateCriteria(viewModel, title, category, platform, callbackAction);
                    return Unit.INSTANCE;
                }
        }
    }
}
