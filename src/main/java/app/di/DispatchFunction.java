/*
 * Wraps one of twelve composable calls in the two-argument function shape Compose uses for content
 * and restart lambdas. A caller builds an instance from a case number and up to four captured
 * objects. When Compose invokes it with a Composer and an Integer, invoke picks the composable by
 * caseId, casts the four slots to the types that composable expects, and forwards them with the
 * Composer and a flags value. Each case gives the slots different types, so the case number and
 * the stored objects must always agree.
 */
package app.di;

import app.data.AccountConfig;
import app.data.LanguagePreference;
import app.format.Language;
import app.gk.state.GkViewModel;
import app.layout.RowOptions;
import app.layout.SheetOptions;
import app.mileage3.MileageDetailsState;
import app.mileage3.MileageReportState;
import app.navigation.LinkContext;
import app.offer2.OverlayAppearance;
import app.offers.Country;
import app.offers.MileageDeduction;
import app.offers.Platform;
import app.offers.RuleProfile;
import app.auth.ui.AuthMode;
import app.vehicles2.PlatformDraft;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.time.ZoneId;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DispatchFunction implements Function2 {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Each case reads the slots in its own order and with its own casts. For example, case 9
        // passes fourth as a Uri and second as a Function1, while case 0 passes fourth as a Uri
        // and second as a String. A wrong pairing of caseId and slots fails here with
        // ClassCastException, not at construction.
        switch (this.caseId) {
            case 0:
                // The Integer argument is cast and unboxed but never reaches the callee, so a null
                // or non-Integer second argument throws before anything is drawn.
                androidx.compose.runtime.Composer c = (Composer) arg0;
                ((Integer) arg1).intValue();
                // The callee's flags come from updateChangedFlags applied to a per-case constant,
                // not from the Integer argument.
                int v = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.ComposeHelpers.displayUriContent((GkViewModel) this.first, (String) this.second, (Uri) this.fourth, (Function0) this.third, c, v);
                return Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer c2 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v2 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.offer2.ReaderSupport.ModeItem((Platform) this.first, (OverlayAppearance) this.fourth, (String) this.second, (Function0) this.third, c2, v2);
                return Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer c3 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v3 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.vehicles2.PlatformEditorUi.PlatformRow((GkViewModel) this.first, (Platform) this.second, (PlatformDraft) this.fourth, (Function0) this.third, c3, v3);
                return Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer c4 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v4 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.vehicles2.SettingsComposables.drawLanguageScreen((LanguagePreference) this.first, (Language) this.second, (Function1) this.fourth, (Function0) this.third, c4, v4);
                return Unit.INSTANCE;
            case 4:
                androidx.compose.runtime.Composer c5 = (Composer) arg0;
                ((Integer) arg1).intValue();
                // This case and case 10 give updateChangedFlags a different constant from the
                // rest, so keep each constant with its callee when moving cases.
                int v5 = RecomposeScopeImplKt.updateChangedFlags(3073);
                app.ui.VehicleSheet.showVehicleSheet((List) this.first, (String) this.second, (Function1) this.fourth, (Function0) this.third, c5, v5);
                return Unit.INSTANCE;
            case 5:
                androidx.compose.runtime.Composer c6 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v6 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.icons.PlatformLimitsComposables.limitsSheetContent((java.util.ArrayList) this.first, (java.util.Map) this.second, (Function0) this.third, (SheetOptions) this.fourth, c6, v6);
                return Unit.INSTANCE;
            case 6:
                androidx.compose.runtime.Composer c7 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v7 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.CountryScreensKt.CountryPickerContent((List) this.first, (Country) this.second, (Pair) this.fourth, (Function1) this.third, c7, v7);
                return Unit.INSTANCE;
            case 7:
                androidx.compose.runtime.Composer c8 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v8 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.MileageDetailsUi.TripDetailsContent((MileageDetailsState) this.first, (Language) this.second, (ZoneId) this.fourth, (Function0) this.third, c8, v8);
                return Unit.INSTANCE;
            case 8:
                androidx.compose.runtime.Composer c9 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v9 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.MileageReportContent.deductionRow((MileageDeduction) this.first, (MileageReportState) this.second, (Language) this.fourth, (RowOptions) this.third, c9, v9);
                return Unit.INSTANCE;
            case 9:
                androidx.compose.runtime.Composer c10 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v10 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.MyLocationIcon.handleLinkEffect((LinkContext) this.first, (Uri) this.fourth, (Function1) this.second, (Function0) this.third, c10, v10);
                return Unit.INSTANCE;
            case 10:
                androidx.compose.runtime.Composer c11 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v11 = RecomposeScopeImplKt.updateChangedFlags(49);
                app.auth.ui.AuthScreensKt.AuthScreen((GkViewModel) this.first, (AuthMode) this.second, (Function0) this.third, (AccountConfig) this.fourth, c11, v11);
                return Unit.INSTANCE;
            // Every caseId outside 0 through 10, including negatives, lands here and opens
            // profileEditDialog, so an out-of-range id draws this dialog instead of failing.
            default:
                androidx.compose.runtime.Composer c12 = (Composer) arg0;
                ((Integer) arg1).intValue();
                int v12 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.ScheduleScreens.profileEditDialog((RuleProfile) this.first, (java.util.ArrayList) this.second, (Function3) this.fourth, (Function0) this.third, c12, v12);
                return Unit.INSTANCE;
        }
    }

    /**
     * The three constructors assign the same fields and differ only in parameter order, so Java
     * overload resolution picks one by the static argument types. When the third argument is
     * statically a Function0, this one is chosen and that argument lands in third. When neither
     * the third nor the fourth argument is a Function0, the last constructor is chosen and the
     * third argument lands in fourth instead.
     */
    public DispatchFunction(Object first, Object second, Function0 third, Object fourth, int flags, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Chosen when only the fourth argument is statically a Function0. Its second parameter is
     * stored in fourth and its third in second. If both the third and fourth arguments are
     * Function0, this constructor and the first tie, and the call does not compile.
     */
    public DispatchFunction(Object first, Object fourth, Object second, Function0 third, int flags, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
    }

    public DispatchFunction(Object first, Object second, Object fourth, Object third, int flags, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    public final int caseId;
    /**
     * These are untyped slots whose meaning depends on caseId. Because the last constructor
     * accepts any object for third, third is not always a Function0: case 8 reads it as
     * RowOptions.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
}
