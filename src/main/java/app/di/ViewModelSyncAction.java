/*
 * A coroutine step that reconciles the app-wide language preference with the view model's stored
 * one: in one direction on the first run, and in the other on later runs. invoke builds a fresh
 * copy through create and runs it to completion without suspending.
 */
package app.di;

import app.data.LanguagePreference;
import app.gk.state.GkViewModel;
import app.schedule.ui.LocalePreferenceKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewModelSyncAction extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        return ((ViewModelSyncAction) create(arg0, (Continuation) arg1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        CoroutineSingletons c = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(arg);
        LanguagePreference pref = LocalePreferenceKt.getAppLocalePreference();
        GkViewModel vm = this.viewModel;
        Object o;
        // getClass is called only so that a null viewModel throws NullPointerException here,
        // before any state is touched.
        vm.getClass();
        // On the first sync the stored language is applied to the app; afterwards the app's language is stored
        if (vm.languageRestorePending) {
            vm.languageRestorePending = false;
            LanguagePreference f = vm.getStoreSource();
            // Example: with the flag pending, app-wide A and stored B give o = B, so the app-wide
            // preference becomes B. If both are A, only the flag is cleared. The comparison uses
            // reference inequality.
            o = pref != f ? f : null;
        } else {
            LanguagePreference g = vm.getStoreSource();
            o = null;
            // Later runs push a differing app-wide value into languageState and refresh status,
            // and never write the app-wide preference.
            if (pref != g) {
                vm.languageState.setValue(pref);
                vm.refreshStatus();
            }
        }
        Object langResult = o;
        if (langResult != null) {
            LocalePreferenceKt.setLanguagePreference((LanguagePreference) langResult);
        }
        return Unit.INSTANCE;
    }

    public ViewModelSyncAction(GkViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ViewModelSyncAction(this.viewModel, completion);
    }

    public final GkViewModel viewModel;
}
