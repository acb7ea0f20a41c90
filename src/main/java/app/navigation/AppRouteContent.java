/*
 * Renders one navigation destination per instance: the integer id picks a branch of j, which
 * builds the callbacks a screen needs and then calls that screen's function. Every branch follows
 * the same path. It casts its four untyped arguments to the content scope, back-stack entry,
 * composer and changed value and passes them to HashUtils.checkComposableArgs. It then builds
 * handlers bound to the shared navController, and where needed the GkViewModel, and hands them
 * with the view model to one screen or tab container. Each handler is reused through the composer:
 * the value read with M is kept unless an input check reports a change or it is the S.k_2.a
 * marker, in which case a new handler is stored with j0. Some branches also get a screen-scoped
 * ViewModel from the current ViewModelStoreOwner, and two read route arguments from the entry's
 * bundle.
 */
package app.navigation;

import app.model.MileageSummary;

import app.mileage.LocationSearchScreenKt;
import app.mileage.MileageScreensKt;
import app.mileage.SubscriptionScreensKt;

import H4.I7;
import H4.T6_2;
import H4.l7;

import app.screens.BottomTabContentKt;
import app.screens.InfoScreenKt;
import app.schedule.ui.InsightsRouteKt;
import app.screens.MileageReportScreenKt;
import app.screens.OfferDetailsScreenKt;
import app.screens.PanToolScreenKt;
import app.screens.PaywallScreenKt;
import app.screens.PlatformsScreenKt;
import app.screens.ProfileScreenKt;
import app.screens.ReportScreenKt;
import app.screens.ScheduleScreenKt;
import app.screens.SuggestionPanelHostKt;
import app.screens.TransitScreensKt;

import M5.E_2;

import S.T_2;

import Z1.z_2;

import android.os.BaseBundle;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.auth.ui.AuthMode;
import app.auth.ui.AuthScreensKt;
import app.di.NavigationCallback;
import app.gk.state.GkViewModel;
import app.icons.MainTab;
import app.location2.SuggestionsViewModel;
import app.mileage3.CallbackAction;
import app.mileage3.MileageReportViewModel;
import app.mileage3.OfferViewModel;
import app.mileage3.StatsKt;
import app.rules.RuleScreens;
import app.vehicles2.ComposableScreens;
import app.vehicles2.HashUtils;
import app.vehicles2.MileageViewModel;

/**
 * Content of a navigation destination; {@link #id} selects which screen is shown.
 */
public final class AppRouteContent implements a6.g_2 {
    /**
     * Set once at construction and read on every call to j. Values 0 to 28 have their own branch,
     * with 27 handed to renderScreen; any other value, negative ones included, falls to the
     * default branch, which shows MileageScreen.
     */
    public final int id;
    /**
     * Captured by every handler built in j and renderScreen and passed straight to
     * BottomTabContent in the tab branches. Branch 15 also calls a() on it to decide whether a
     * back handler exists at all.
     */
    public final z_2 navController;
    /**
     * Shared state passed to every screen here except ScheduleScreen, which only reaches it
     * through the ViewModelAction built in branch 7. Branch 4 also reads isRedirected,
     * availablePlatforms and hasLockedPlatform from it.
     */
    public final GkViewModel viewModel;

    /**
     * Both constructors set the same three fields and differ only in parameter order, so the
     * object they produce is the same whichever one a call site uses.
     */
    public AppRouteContent(z_2 navController, GkViewModel viewModel, int id) {
        this.id = id;
        this.navController = navController;
        this.viewModel = viewModel;
    }

    /**
     * Same result as the constructor above with the first two parameters swapped. Neither
     * constructor checks its arguments for null.
     */
    public AppRouteContent(GkViewModel viewModel, z_2 navController, int id) {
        this.id = id;
        this.viewModel = viewModel;
        this.navController = navController;
    }

    /**
     * Body of branch 27. It gets a MileageViewModel from the current ViewModelStoreOwner and reads
     * its state once for the total. It then builds seven handlers and calls MileageOverviewScreen,
     * and returns E_2.a, which j passes on unchanged. When V1.a_2.a yields no owner it throws
     * IllegalStateException before any handler is built.
     */
    private final Object renderScreen(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        r.g_2 contentScope = (r.g_2) scopeArg;
        Z1.j entry = (Z1.j) entryArg;
        S.o_2 composer = (S.o_2) composerArg;
        // j's overridden signature takes four Object values, so they are cast here. The changed
        // value, scope and entry are then passed with their labels to
        // HashUtils.checkComposableArgs before anything else runs.
        HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
        // Resolve the view model from the current ViewModelStoreOwner
        composer.Z(1890788296);
        // A null owner is treated as a hard failure: the exception ends this call before I7.b is
        // reached, so no view model is requested without an owner.
        ViewModelStoreOwner owner = V1.a_2.a(composer);
        if (owner == null) {
            throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
        }
        G5.f_2 scope = T6_2.a(owner, composer);
        composer.Z(1729797275);
        // Owners that implement HasDefaultViewModelProviderFactory supply their own default
        // creation extras. Any other owner gets CreationExtras.Empty, so the request always
        // carries a non-null extras object.
        CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        // The class literal passed here and the cast to MileageViewModel when state is read must
        // name the same type, or that cast fails at run time.
        ViewModel resolved = I7.b(MileageViewModel.class, owner, scope, extras, composer);
        // One q(false) for each of the two Z calls above; the code in this class pairs every Y or
        // Z with a later q(false) in the same branch.
        composer.q(false);
        composer.q(false);
        // Only the total field of the MileageSummary is kept; the rest of the summary is not
        // forwarded to the screen. Because the value is read on every call, the screen gets
        // whatever total the state holds at that moment.
        double total = ((MileageSummary) l7.c(((MileageViewModel) resolved).state, composer).getValue()).total;
        composer.Y(5004770);
        z_2 navController = this.navController;
        // Each handler below follows one rule: the value from M is reused unless its change flag
        // is true or the value is the S.k_2.a marker, compared by identity. Otherwise a new
        // handler is built and stored with j0. For example, when j(navController) is false and M
        // returns an earlier NavigationHandler, that same instance becomes onBack.
        boolean navChanged = composer.j(navController);
        Object firstValue = composer.M();
        // The marker is read once into empty and compared against all seven values from M.
        T_2 empty = S.k_2.a;
        if (navChanged || firstValue == empty) {
            // NavigationHandler numbers 2 to 6 are used for this screen's controller-only
            // callbacks. Numbers 0, 1 and 7 to 12 appear in branches 26 and 28 and in the default
            // branch.
            firstValue = new NavigationHandler(navController, 2);
            composer.j0(firstValue);
        }
        a6.a_2 onBack = (a6.a_2) firstValue;
        // After the first handler, each controller-only handler gets its change flag from
        // HashUtils.changedKey with navController instead of a direct j call.
        boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
        Object secondValue = composer.M();
        if (changed || secondValue == empty) {
            secondValue = new NavigationHandler(navController, 3);
            composer.j0(secondValue);
        }
        a6.a_2 onOpenHistory = (a6.a_2) secondValue;
        boolean changed1 = HashUtils.changedKey(composer, false, 5004770, navController);
        Object thirdValue = composer.M();
        if (changed1 || thirdValue == empty) {
            // onNavigate is cast to a6.c_2 rather than a6.a_2, so it is the one callback here
            // built from NavigateLambda and typed through a different interface.
            thirdValue = new NavigateLambda(navController, 7);
            composer.j0(thirdValue);
        }
        a6.c_2 onNavigate = (a6.c_2) thirdValue;
        boolean changed2 = HashUtils.changedKey(composer, false, 5004770, navController);
        Object fourthValue = composer.M();
        if (changed2 || fourthValue == empty) {
            fourthValue = new NavigationHandler(navController, 4);
            composer.j0(fourthValue);
        }
        a6.a_2 onOpenStats = (a6.a_2) fourthValue;
        boolean changed3 = HashUtils.changedKey(composer, false, 5004770, navController);
        Object fifthValue = composer.M();
        if (changed3 || fifthValue == empty) {
            fifthValue = new NavigationHandler(navController, 5);
            composer.j0(fifthValue);
        }
        a6.a_2 onOpenReport = (a6.a_2) fifthValue;
        boolean changed4 = HashUtils.changedKey(composer, false, 5004770, navController);
        Object sixthValue = composer.M();
        if (changed4 || sixthValue == empty) {
            sixthValue = new NavigationHandler(navController, 6);
            composer.j0(sixthValue);
        }
        a6.a_2 onOpenTransit = (a6.a_2) sixthValue;
        // The settings handler depends on both fields. Its flag ORs the controller check with
        // j(viewModel), and the non-short-circuit | makes both checks run even when the first is
        // already true.
        boolean changed5 = HashUtils.changedKey(composer, false, -1633490746, navController);
        GkViewModel viewModel = this.viewModel;
        boolean bothChanged = changed5 | composer.j(viewModel);
        Object seventhValue = composer.M();
        if (bothChanged || seventhValue == empty) {
            // ViewModelAction captures both navController and viewModel, unlike the
            // NavigationHandler instances, which is why its flag includes the two-input check.
            seventhValue = new ViewModelAction(navController, viewModel, 10);
            composer.j0(seventhValue);
        }
        a6.a_2 onSettings = (a6.a_2) seventhValue;
        // Closes the Y group opened before the first handler. As in every branch, it comes after
        // the last j0 and before the screen call.
        composer.q(false);
        // The arguments are positional. total comes from the MileageViewModel state,
        // this.viewModel is the shared GkViewModel, and the null fills the parameter after
        // onSettings.
        MileageScreensKt.MileageOverviewScreen(this.viewModel, total, onBack, onOpenHistory, onNavigate, onOpenStats, onOpenReport, onOpenTransit, onSettings, null, composer, 0);
        return E_2.a;
    }

    /**
     * Single entry point for every destination: the switch on id picks one branch, and each branch
     * returns E_2.a after calling its screen. Apart from failures in the casts or the called
     * functions, the only exception raised here is the IllegalStateException thrown by the
     * branches that look up a ViewModelStoreOwner.
     */
    @Override
    public final Object j(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        // id is final, so an instance takes the same branch on every call.
        switch (id) {
            // Pan tool screen. onBack depends only on navController; onContinue also captures
            // viewModel, so it is rebuilt when either input reports a change.
            case 0:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 5);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, -1633490746, navController);
                    GkViewModel viewModel = this.viewModel;
                    // The | keeps both checks running, so the composer sees the same sequence of j
                    // calls whether or not the controller check already returned true.
                    boolean bothChanged = changed | composer.j(viewModel);
                    Object secondValue = composer.M();
                    if (bothChanged || secondValue == empty) {
                        secondValue = new ViewModelAction(navController, viewModel, 1);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onContinue = (a6.a_2) secondValue;
                    composer.q(false);
                    PanToolScreenKt.PanToolContent(viewModel, onBack, onContinue, composer, 0);
                    return E_2.a;
                }
            // Report screen, built like branch 0 except that it uses handler numbers 6 and 2 and
            // calls ReportScreen.
            case 1:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 6);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, -1633490746, navController);
                    GkViewModel viewModel = this.viewModel;
                    boolean bothChanged = changed | composer.j(viewModel);
                    Object secondValue = composer.M();
                    if (bothChanged || secondValue == empty) {
                        secondValue = new ViewModelAction(navController, viewModel, 2);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onContinue = (a6.a_2) secondValue;
                    composer.q(false);
                    ReportScreenKt.ReportScreen(viewModel, onBack, onContinue, composer, 0);
                    return E_2.a;
                }
            // Sign-up variant of the shared AuthScreen. Its only handler needs both inputs, so the
            // flag comes straight from j(navController) | j(viewModel) and no controller-only
            // handler exists.
            case 2:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    AuthMode mode = AuthMode.SIGN_UP;
                    composer.Y(-1633490746);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    GkViewModel viewModel = this.viewModel;
                    boolean bothChanged = navChanged | composer.j(viewModel);
                    Object value = composer.M();
                    if (bothChanged || value == S.k_2.a) {
                        value = new ViewModelAction(navController, viewModel, 3);
                        composer.j0(value);
                    }
                    a6.a_2 onNavigateHome = (a6.a_2) value;
                    composer.q(false);
                    // mode and the ViewModelAction number are the only differences from branch 3.
                    // The constant 48 after composer is the same in both auth branches.
                    AuthScreensKt.AuthScreen(this.viewModel, mode, onNavigateHome, null, composer, 48);
                    return E_2.a;
                }
            // Sign-in counterpart of branch 2, with AuthMode.SIGN_IN and ViewModelAction 4.
            case 3:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    AuthMode mode = AuthMode.SIGN_IN;
                    composer.Y(-1633490746);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    GkViewModel viewModel = this.viewModel;
                    boolean bothChanged = navChanged | composer.j(viewModel);
                    Object value = composer.M();
                    if (bothChanged || value == S.k_2.a) {
                        value = new ViewModelAction(navController, viewModel, 4);
                        composer.j0(value);
                    }
                    a6.a_2 onNavigateHome = (a6.a_2) value;
                    composer.q(false);
                    AuthScreensKt.AuthScreen(this.viewModel, mode, onNavigateHome, null, composer, 48);
                    return E_2.a;
                }
            // Home tab. It first sets up the onboarding effect, then wraps the home content in
            // BottomTabContent.
            case 4:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    GkViewModel viewModel = this.viewModel;
                    // Key of the onboarding effect below
                    Boolean showOnboarding = viewModel.isRedirected() && (Boolean) viewModel.availablePlatforms.getValue() && !viewModel.hasLockedPlatform();
                    composer.Y(-1633490746);
                    boolean vmChanged = composer.j(viewModel);
                    z_2 navController = this.navController;
                    boolean bothChanged = vmChanged | composer.j(navController);
                    Object value = composer.M();
                    if (bothChanged || value == S.k_2.a) {
                        // The effect object captures viewModel and navController and is rebuilt
                        // when either reports a change; its third constructor argument is null
                        // here.
                        value = new PlatformsOnboardingEffect(viewModel, navController, null);
                        composer.j0(value);
                    }
                    a6.e_2 onboardingEffect = (a6.e_2) value;
                    composer.q(false);
                    // The effect and the boxed showOnboarding value are passed to S.b_2.f
                    // together, so a change in any of the three view model checks shows up in the
                    // second argument.
                    S.b_2.f(composer, onboardingEffect, showOnboarding);
                    // Home content is BottomTabScreen variant 0 wrapped by a0.k_2.d. Branches 6,
                    // 13 and 14 repeat this shape with RULES, STATS and ACCOUNT and variants 1, 2
                    // and 3, each with its own integer key.
                    BottomTabContentKt.BottomTabContent(MainTab.HOME, navController, a0.k_2.d(-1856357330, new BottomTabScreen(viewModel, navController, 0), composer), composer, 390);
                    return E_2.a;
                }
            // Paywall screen. Two controller-only handlers, NavigationCallback 13 and 14, become
            // the back and access-accounts actions.
            case 5:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 13);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onNavigateBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationCallback(navController, 14);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onAccessAccountsClick = (a6.a_2) secondValue;
                    composer.q(false);
                    // paywallScreen is the one screen function here whose name starts in lower
                    // case; the call order is view model first, then the two handlers.
                    PaywallScreenKt.paywallScreen(this.viewModel, onNavigateBack, onAccessAccountsClick, composer, 0);
                    return E_2.a;
                }
            // Rules tab. No handlers are built and no Y group is opened; BottomTabScreen variant 1
            // gets the view model and controller directly.
            case 6:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    MainTab tab = MainTab.RULES;
                    GkViewModel viewModel = this.viewModel;
                    z_2 navController = this.navController;
                    BottomTabContentKt.BottomTabContent(tab, navController, a0.k_2.d(-452488144, new BottomTabScreen(viewModel, navController, 1), composer), composer, 390);
                    return E_2.a;
                }
            // Schedule screen. Unlike most branches, it closes the first group with q(false)
            // before opening a second group for the two-input handler, and ScheduleScreen itself
            // gets no view model.
            case 7:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 4);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    composer.q(false);
                    composer.Y(-1633490746);
                    GkViewModel viewModel = this.viewModel;
                    // Here viewModel is checked before navController, and ViewModelAction receives
                    // them in that same order, the reverse of branches 0, 1 and 17.
                    boolean bothChanged = composer.j(viewModel) | composer.j(navController);
                    Object secondValue = composer.M();
                    if (bothChanged || secondValue == empty) {
                        secondValue = new ViewModelAction(viewModel, navController, 0);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onNavigateToPlatform = (a6.a_2) secondValue;
                    composer.q(false);
                    ScheduleScreenKt.ScheduleScreen(onBack, onNavigateToPlatform, composer, 0);
                    return E_2.a;
                }
            // Suggestion panel. It resolves a SuggestionsViewModel the same way renderScreen
            // resolves its MileageViewModel, then builds back, navigate and add-waypoint handlers.
            case 8:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Z(1890788296);
                    ViewModelStoreOwner owner = V1.a_2.a(composer);
                    if (owner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    G5.f_2 scope = T6_2.a(owner, composer);
                    composer.Z(1729797275);
                    CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    // Branch-scoped view model: the cast below must match
                    // SuggestionsViewModel.class, and the result is passed to SuggestionPanelHost
                    // after the shared GkViewModel.
                    ViewModel resolved = I7.b(SuggestionsViewModel.class, owner, scope, extras, composer);
                    composer.q(false);
                    composer.q(false);
                    SuggestionsViewModel suggestionsViewModel = (SuggestionsViewModel) resolved;
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 20);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        // onNavigate is the a6.c_2 handler from NavigateLambda 4; the other two
                        // handlers are NavigationCallback 20 and 21.
                        secondValue = new NavigateLambda(navController, 4);
                        composer.j0(secondValue);
                    }
                    a6.c_2 onNavigate = (a6.c_2) secondValue;
                    boolean changed1 = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object thirdValue = composer.M();
                    if (changed1 || thirdValue == empty) {
                        thirdValue = new NavigationCallback(navController, 21);
                        composer.j0(thirdValue);
                    }
                    a6.a_2 onAddWaypoint = (a6.a_2) thirdValue;
                    composer.q(false);
                    // The shared view model comes first and the branch-scoped one second, followed
                    // by the handlers in the order back, navigate, add waypoint.
                    SuggestionPanelHostKt.SuggestionPanelHost(this.viewModel, suggestionsViewModel, onBack, onNavigate, onAddWaypoint, composer, 0);
                    return E_2.a;
                }
            // Location search. NavigationCallback 22 and 23 become the back and location-click
            // handlers, both rebuilt only on a controller change.
            case 9:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 22);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationCallback(navController, 23);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onLocationClick = (a6.a_2) secondValue;
                    composer.q(false);
                    LocationSearchScreenKt.LocationSearchScreen(this.viewModel, onBack, onLocationClick, composer, 0);
                    return E_2.a;
                }
            // Transit city picker. NavigationCallback 24 and 25 become the back and city-selected
            // handlers.
            case 10:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 24);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationCallback(navController, 25);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onCitySelected = (a6.a_2) secondValue;
                    composer.q(false);
                    TransitScreensKt.CityPickerScreen(this.viewModel, onBack, onCitySelected, composer, 0);
                    return E_2.a;
                }
            // Transit settings. NavigationCallback 26 and 27 become the back and subscribe
            // handlers.
            case 11:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationCallback(navController, 26);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationCallback(navController, 27);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onTransitSubscribe = (a6.a_2) secondValue;
                    composer.q(false);
                    TransitScreensKt.TransitSettingsScreen(this.viewModel, onBack, onTransitSubscribe, composer, 0);
                    return E_2.a;
                }
            // History tab. An OfferViewModel is resolved here, outside BottomTabContent, and
            // passed into the ComposableScreens content along with viewModel and navController.
            case 12:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Z(1890788296);
                    ViewModelStoreOwner owner = V1.a_2.a(composer);
                    if (owner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    G5.f_2 scope = T6_2.a(owner, composer);
                    composer.Z(1729797275);
                    CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    // Branch 18 asks for the same OfferViewModel class through the same owner
                    // lookup.
                    ViewModel resolved = I7.b(OfferViewModel.class, owner, scope, extras, composer);
                    composer.q(false);
                    composer.q(false);
                    OfferViewModel historyViewModel = (OfferViewModel) resolved;
                    MainTab tab = MainTab.HISTORY;
                    GkViewModel viewModel = this.viewModel;
                    z_2 navController = this.navController;
                    // ComposableScreens takes both view models before the controller, then the
                    // variant number 12; its argument list differs from BottomTabScreen's.
                    BottomTabContentKt.BottomTabContent(tab, navController, a0.k_2.d(-1237782475, new ComposableScreens(viewModel, historyViewModel, navController, 12), composer), composer, 390);
                    return E_2.a;
                }
            // Stats tab, with the same shape as the rules tab and BottomTabScreen variant 2.
            case 13:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    MainTab tab = MainTab.STATS;
                    GkViewModel viewModel = this.viewModel;
                    z_2 navController = this.navController;
                    BottomTabContentKt.BottomTabContent(tab, navController, a0.k_2.d(1319876683, new BottomTabScreen(viewModel, navController, 2), composer), composer, 390);
                    return E_2.a;
                }
            // Account tab: BottomTabScreen variant 3 inside BottomTabContent with MainTab.ACCOUNT.
            case 14:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    MainTab tab = MainTab.ACCOUNT;
                    GkViewModel viewModel = this.viewModel;
                    z_2 navController = this.navController;
                    BottomTabContentKt.BottomTabContent(tab, navController, a0.k_2.d(2021811276, new BottomTabScreen(viewModel, navController, 3), composer), composer, 390);
                    return E_2.a;
                }
            // Profile screen. Whether it gets a back action depends on the result of a(); the
            // manage-profile handler is built either way.
            case 15:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(1015979381);
                    z_2 navController = this.navController;
                    // a() is read on every call, so onBack can switch between a handler and null
                    // from one call to the next.
                    Z1.j previousEntry = navController.a();
                    T_2 empty = S.k_2.a;
                    a6.a_2 onBack;
                    // Back is only offered when there is an entry to go back to
                    if (previousEntry != null) {
                        // This inner Y and its q(false) run only on the non-null path, so the two
                        // paths open a different number of groups.
                        composer.Y(5004770);
                        boolean navChanged = composer.j(navController);
                        Object backValue = composer.M();
                        if (navChanged || backValue == empty) {
                            backValue = new NavigationCallback(navController, 18);
                            composer.j0(backValue);
                        }
                        onBack = (a6.a_2) backValue;
                        composer.q(false);
                    } else {
                        // The null is passed on to ProfileScreen unchanged. When a() returns null,
                        // NavigationCallback 18 is never created on that call.
                        onBack = null;
                    }
                    // NavigationCallback 19 is built whichever path ran above.
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object value = composer.M();
                    if (changed || value == empty) {
                        value = new NavigationCallback(navController, 19);
                        composer.j0(value);
                    }
                    a6.a_2 onManageProfile = (a6.a_2) value;
                    composer.q(false);
                    ProfileScreenKt.ProfileScreen(this.viewModel, onBack, onManageProfile, composer, 0);
                    return E_2.a;
                }
            // Rules for one profile. The profile id comes from the route bundle, and both handlers
            // are NavigationRoute instances.
            case 16:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    // The entry is labelled "entry" here and in branch 18, the two branches that
                    // read entry.m; the other branches pass "it".
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "entry");
                    // The bundle can be null. The check below covers both a null bundle and a
                    // bundle without the key.
                    BaseBundle bundle = entry.m.a();
                    String profileId;
                    // Falls back to the current profile when no id was passed
                    if (bundle == null || (profileId = bundle.getString("profileId")) == null) {
                        // Worked cases: a null bundle lands here, and so does a bundle whose
                        // getString("profileId") returns null. A bundle that holds a profileId
                        // keeps that value, and getCurrentProfile is then not called.
                        profileId = this.viewModel.getCurrentProfile().id;
                    }
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 15);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationRoute(navController, 16);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onNavigateToPriceProposals = (a6.a_2) secondValue;
                    composer.q(false);
                    // profileId is not part of any change check, so the two handlers are rebuilt
                    // only when the controller check reports a change.
                    RuleScreens.ProfileRulesScreen(this.viewModel, profileId, onBack, onNavigateToPriceProposals, composer, 0);
                    return E_2.a;
                }
            // Insights screen. NavigationRoute 17 is the back action and the two-input
            // ViewModelAction 8 the continue action.
            case 17:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 17);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, -1633490746, navController);
                    GkViewModel viewModel = this.viewModel;
                    boolean bothChanged = changed | composer.j(viewModel);
                    Object secondValue = composer.M();
                    if (bothChanged || secondValue == empty) {
                        secondValue = new ViewModelAction(navController, viewModel, 8);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onContinue = (a6.a_2) secondValue;
                    composer.q(false);
                    InsightsRouteKt.InsightsScreen(viewModel, onBack, onContinue, composer, 0);
                    return E_2.a;
                }
            // Offer details. It reads offerId from the route, resolves an OfferViewModel, and
            // builds a back handler plus an open-offer handler bound to that id.
            case 18:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "entry");
                    BaseBundle bundle = entry.m.a();
                    String offerId;
                    // Unlike branch 16 there is no fallback to the view model: a missing bundle or
                    // key leaves an empty string, so offerId is never null below.
                    if (bundle == null || (offerId = bundle.getString("offerId")) == null) {
                        offerId = "";
                    }
                    composer.Z(1890788296);
                    ViewModelStoreOwner owner = V1.a_2.a(composer);
                    if (owner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    G5.f_2 scope = T6_2.a(owner, composer);
                    composer.Z(1729797275);
                    CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    ViewModel resolved = I7.b(OfferViewModel.class, owner, scope, extras, composer);
                    composer.q(false);
                    composer.q(false);
                    OfferViewModel offerViewModel = (OfferViewModel) resolved;
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 18);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    // onOpenOffer captures offerId, so its flag also ORs in h(offerId). Without
                    // that term, a stored CallbackAction would be reused with the id it was built
                    // with even after the route argument changed.
                    boolean bothChanged = HashUtils.changedKey(composer, false, -1633490746, navController) | composer.h(offerId);
                    Object secondValue = composer.M();
                    if (bothChanged || secondValue == empty) {
                        // CallbackAction takes its integer first, then the controller and the id,
                        // unlike the other handler classes here.
                        secondValue = new CallbackAction(5, navController, offerId);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onOpenOffer = (a6.a_2) secondValue;
                    composer.q(false);
                    // offerId reaches the screen directly and, through onOpenOffer, the handler,
                    // so both see the same value on a given call.
                    OfferDetailsScreenKt.OfferDetailsScreen(this.viewModel, offerViewModel, offerId, onBack, onOpenOffer, composer, 0);
                    return E_2.a;
                }
            // Stats screen with a single back handler, NavigationRoute 19.
            case 19:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object value = composer.M();
                    if (navChanged || value == S.k_2.a) {
                        value = new NavigationRoute(navController, 19);
                        composer.j0(value);
                    }
                    a6.a_2 onBack = (a6.a_2) value;
                    composer.q(false);
                    StatsKt.StatsScreen(this.viewModel, onBack, composer, 0);
                    return E_2.a;
                }
            // Mileage report. It resolves a MileageReportViewModel, then builds back, insights and
            // navigate handlers; only the insights handler also depends on viewModel.
            case 20:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Z(1890788296);
                    ViewModelStoreOwner owner = V1.a_2.a(composer);
                    if (owner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    G5.f_2 scope = T6_2.a(owner, composer);
                    composer.Z(1729797275);
                    CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    ViewModel resolved = I7.b(MileageReportViewModel.class, owner, scope, extras, composer);
                    composer.q(false);
                    composer.q(false);
                    MileageReportViewModel reportViewModel = (MileageReportViewModel) resolved;
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 20);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, -1633490746, navController);
                    GkViewModel viewModel = this.viewModel;
                    boolean bothChanged = changed | composer.j(viewModel);
                    Object secondValue = composer.M();
                    if (bothChanged || secondValue == empty) {
                        secondValue = new ViewModelAction(navController, viewModel, 9);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onNavigateToInsights = (a6.a_2) secondValue;
                    boolean changed1 = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object thirdValue = composer.M();
                    if (changed1 || thirdValue == empty) {
                        // The a6.c_2 navigate handler comes from NavigateLambda 6; renderScreen
                        // and branch 8 use numbers 7 and 4 of the same class.
                        thirdValue = new NavigateLambda(navController, 6);
                        composer.j0(thirdValue);
                    }
                    a6.c_2 onNavigate = (a6.c_2) thirdValue;
                    composer.q(false);
                    // The shared view model comes first and the report view model second, the same
                    // order used by SuggestionPanelHost and OfferDetailsScreen.
                    MileageReportScreenKt.MileageReportScreen(this.viewModel, reportViewModel, onBack, onNavigateToInsights, onNavigate, composer, 0);
                    return E_2.a;
                }
            // Info screen with one back handler, NavigationRoute 21.
            case 21:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object value = composer.M();
                    if (navChanged || value == S.k_2.a) {
                        value = new NavigationRoute(navController, 21);
                        composer.j0(value);
                    }
                    a6.a_2 onNavigateBack = (a6.a_2) value;
                    composer.q(false);
                    InfoScreenKt.InfoScreen(this.viewModel, onNavigateBack, composer, 0);
                    return E_2.a;
                }
            // Platform screen in its first mode: four handlers, two on navController alone and two
            // on both inputs, with the import-preselected and continue callbacks filled in.
            case 22:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 13);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onNavigateBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationRoute(navController, 14);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onAccessAccountsClick = (a6.a_2) secondValue;
                    boolean changed1 = HashUtils.changedKey(composer, false, -1633490746, navController);
                    GkViewModel viewModel = this.viewModel;
                    boolean bothChanged = changed1 | composer.j(viewModel);
                    Object thirdValue = composer.M();
                    if (bothChanged || thirdValue == empty) {
                        thirdValue = new ViewModelAction(navController, viewModel, 6);
                        composer.j0(thirdValue);
                    }
                    a6.a_2 onShowPlatformImportPreselected = (a6.a_2) thirdValue;
                    composer.q(false);
                    composer.Y(-1633490746);
                    boolean bothChanged1 = composer.j(viewModel) | composer.j(navController);
                    Object fourthValue = composer.M();
                    if (bothChanged1 || fourthValue == empty) {
                        // Second two-input handler, with viewModel first in both the check and the
                        // constructor, as in branch 7.
                        fourthValue = new ViewModelAction(viewModel, navController, 7);
                        composer.j0(fourthValue);
                    }
                    a6.a_2 onContinue = (a6.a_2) fourthValue;
                    composer.q(false);
                    // Here the fourth argument is null and the fifth false. Branch 28 calls the
                    // same function with true and with nulls for the last two callbacks, and its
                    // trailing 24576 and 96 differ from the 0 and 24 here.
                    PlatformsScreenKt.PlatformScreen(this.viewModel, onNavigateBack, onAccessAccountsClick, null, false, onShowPlatformImportPreselected, onContinue, composer, 0, 24);
                    return E_2.a;
                }
            // Compare plans. Three controller-only handlers, NavigationRoute 22, 23 and 24, become
            // back, subscribe and close.
            case 23:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 22);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onNavigateBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationRoute(navController, 23);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onSubscribe = (a6.a_2) secondValue;
                    boolean changed1 = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object thirdValue = composer.M();
                    if (changed1 || thirdValue == empty) {
                        thirdValue = new NavigationRoute(navController, 24);
                        composer.j0(thirdValue);
                    }
                    a6.a_2 onClose = (a6.a_2) thirdValue;
                    composer.q(false);
                    SubscriptionScreensKt.ComparePlansScreen(this.viewModel, onNavigateBack, onSubscribe, onClose, composer, 0);
                    return E_2.a;
                }
            // Manage subscription. NavigationRoute 25 and 26 become the compare and close actions.
            case 24:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 25);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onCompare = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationRoute(navController, 26);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onClose = (a6.a_2) secondValue;
                    composer.q(false);
                    SubscriptionScreensKt.ManageSubscriptionScreen(this.viewModel, onCompare, onClose, composer, 0);
                    return E_2.a;
                }
            // Upsell screen. NavigationRoute 27 and 28 become the back and upgrade actions.
            case 25:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 27);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onNavigateBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationRoute(navController, 28);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onUpgrade = (a6.a_2) secondValue;
                    composer.q(false);
                    SubscriptionScreensKt.UpsellScreen(this.viewModel, onNavigateBack, onUpgrade, composer, 0);
                    return E_2.a;
                }
            // Subscription offers. Back comes from NavigationRoute 29, while subscribe and close
            // use NavigationHandler 0 and 1.
            case 26:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationRoute(navController, 29);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationHandler(navController, 0);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onSubscribe = (a6.a_2) secondValue;
                    boolean changed1 = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object thirdValue = composer.M();
                    if (changed1 || thirdValue == empty) {
                        thirdValue = new NavigationHandler(navController, 1);
                        composer.j0(thirdValue);
                    }
                    a6.a_2 onClose = (a6.a_2) thirdValue;
                    composer.q(false);
                    SubscriptionScreensKt.SubscriptionOffersScreen(this.viewModel, onBack, onSubscribe, onClose, composer, 0);
                    return E_2.a;
                }
            // Kept in its own method but follows the same pattern as the other branches, with the
            // MileageViewModel state read in addition.
            case 27:
                return renderScreen(scopeArg, entryArg, composerArg, changedArg);
            // Platform screen in its second mode: true for the boolean parameter and no
            // import-preselected or continue callbacks. NavigationHandler 7, 8 and 9 fill the
            // first three callback slots.
            case 28:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationHandler(navController, 7);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onSubscribe = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationHandler(navController, 8);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onContinue = (a6.a_2) secondValue;
                    boolean changed1 = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object thirdValue = composer.M();
                    if (changed1 || thirdValue == empty) {
                        thirdValue = new NavigationHandler(navController, 9);
                        composer.j0(thirdValue);
                    }
                    a6.a_2 onPing = (a6.a_2) thirdValue;
                    composer.q(false);
                    PlatformsScreenKt.PlatformScreen(this.viewModel, onSubscribe, onContinue, onPing, true, null, null, composer, 24576, 96);
                    return E_2.a;
                }
            // Every id not matched above lands here, including values outside 0 to 28. It shows
            // MileageScreen with a MileageViewModel from the owner lookup and three
            // controller-only handlers.
            default:
                {
                    r.g_2 contentScope = (r.g_2) scopeArg;
                    Z1.j entry = (Z1.j) entryArg;
                    S.o_2 composer = (S.o_2) composerArg;
                    HashUtils.checkComposableArgs((Number) changedArg, contentScope, "$this$composable", entry, "it");
                    composer.Z(1890788296);
                    ViewModelStoreOwner owner = V1.a_2.a(composer);
                    if (owner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    G5.f_2 scope = T6_2.a(owner, composer);
                    composer.Z(1729797275);
                    CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    // Same lookup as renderScreen, but here the whole MileageViewModel goes to
                    // MileageScreen instead of only its total.
                    ViewModel resolved = I7.b(MileageViewModel.class, owner, scope, extras, composer);
                    composer.q(false);
                    composer.q(false);
                    MileageViewModel mileageViewModel = (MileageViewModel) resolved;
                    composer.Y(5004770);
                    z_2 navController = this.navController;
                    boolean navChanged = composer.j(navController);
                    Object firstValue = composer.M();
                    T_2 empty = S.k_2.a;
                    if (navChanged || firstValue == empty) {
                        firstValue = new NavigationHandler(navController, 10);
                        composer.j0(firstValue);
                    }
                    a6.a_2 onBack = (a6.a_2) firstValue;
                    boolean changed = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object secondValue = composer.M();
                    if (changed || secondValue == empty) {
                        secondValue = new NavigationHandler(navController, 11);
                        composer.j0(secondValue);
                    }
                    a6.a_2 onNavigateToSettings = (a6.a_2) secondValue;
                    boolean changed1 = HashUtils.changedKey(composer, false, 5004770, navController);
                    Object thirdValue = composer.M();
                    if (changed1 || thirdValue == empty) {
                        thirdValue = new NavigationHandler(navController, 12);
                        composer.j0(thirdValue);
                    }
                    a6.a_2 onNavigateToTransitSettings = (a6.a_2) thirdValue;
                    composer.q(false);
                    // NavigationHandler 10, 11 and 12 are passed as back, settings and transit
                    // settings, in that order after the two view models.
                    MileageScreensKt.MileageScreen(this.viewModel, mileageViewModel, onBack, onNavigateToSettings, onNavigateToTransitSettings, composer, 0);
                    return E_2.a;
                }
        }
    }
}
