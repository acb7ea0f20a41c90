/*
 * Runs one of several composables that need only a GkViewModel, chosen by a case number fixed at
 * construction. Compose calls invoke with a Composer and an Integer. The Composer is passed on
 * together with the stored view model and a flags value from updateChangedFlags(1), and Unit is
 * returned. Several case numbers reach the same composable, so distinct numbers do not imply
 * distinct output.
 */
package app.di;

import app.gk.state.GkViewModel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelegatingFunction implements Function2 {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int v;
        // Cases 1 and 2 both call recentSearchesContent, 5 and 6 both call PlatformsSavedNotice,
        // and 7 shares ScheduleStrip with the default branch. Changing one case of a pair leaves
        // the other unchanged.
        switch (this.caseId) {
            case 0:
                // The Integer argument is cast and unboxed but does not reach the callee, so a
                // null there throws NullPointerException and a non-Integer throws
                // ClassCastException first.
                Composer c = (Composer) arg0;
                ((Integer) arg1).intValue();
                v = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.ComposeHelpers.renderStatusFields(this.session, c, v);
                return Unit.INSTANCE;
            case 1:
                Composer c2 = (Composer) arg0;
                ((Integer) arg1).intValue();
                v = RecomposeScopeImplKt.updateChangedFlags(1);
                app.ui.SearchScreens.recentSearchesContent(this.session, c2, v);
                return Unit.INSTANCE;
            case 2:
                Composer c3 = (Composer) arg0;
                ((Integer) arg1).intValue();
                v = RecomposeScopeImplKt.updateChangedFlags(1);
                app.ui.SearchScreens.recentSearchesContent(this.session, c3, v);
                return Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer c4 = (androidx.compose.runtime.Composer) arg0;
                ((Integer) arg1).intValue();
                int v3 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.ui.SearchScreens.clearHistoryContent(this.session, c4, v3);
                return Unit.INSTANCE;
            case 4:
                androidx.compose.runtime.Composer c5 = (androidx.compose.runtime.Composer) arg0;
                ((Integer) arg1).intValue();
                int v4 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.ui.SearchScreens.suggestionsContent(this.session, c5, v4);
                return Unit.INSTANCE;
            case 5:
                androidx.compose.runtime.Composer c6 = (androidx.compose.runtime.Composer) arg0;
                ((Integer) arg1).intValue();
                int v5 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.vehicles2.PlatformEditorUi.PlatformsSavedNotice(this.session, c6, v5);
                return Unit.INSTANCE;
            case 6:
                androidx.compose.runtime.Composer c7 = (androidx.compose.runtime.Composer) arg0;
                ((Integer) arg1).intValue();
                int v6 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.vehicles2.PlatformEditorUi.PlatformsSavedNotice(this.session, c7, v6);
                return Unit.INSTANCE;
            case 7:
                androidx.compose.runtime.Composer c8 = (androidx.compose.runtime.Composer) arg0;
                ((Integer) arg1).intValue();
                int v7 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.ScheduleScreens2.ScheduleStrip(this.session, c8, v7);
                return Unit.INSTANCE;
            // Handles caseId 8 and every other value outside 0 through 7, so an unexpected id
            // renders ScheduleStrip instead of failing.
            default:
                androidx.compose.runtime.Composer c9 = (androidx.compose.runtime.Composer) arg0;
                ((Integer) arg1).intValue();
                int v8 = RecomposeScopeImplKt.updateChangedFlags(1);
                app.schedule.ui.ScheduleScreens2.ScheduleStrip(this.session, c9, v8);
                return Unit.INSTANCE;
        }
    }

    /**
     * Only caseId and session are kept, and the same view model reference is handed to whichever
     * composable the case selects.
     */
    public DelegatingFunction(GkViewModel session, int flags, int caseId) {
        this.caseId = caseId;
        this.session = session;
    }

    public final int caseId;
    public final GkViewModel session;
}
