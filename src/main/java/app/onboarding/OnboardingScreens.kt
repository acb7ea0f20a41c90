/*
 * The onboarding steps that app/di/NavGraphRoutes.kt names and the tree lacks, with the signatures
 * its route lines call them by: the worker profile (driver, courier or both), the accessibility
 * step, the reading consent, the permissions, the three quick rules and the trial timeline. The
 * compiled route contents (AppRouteContent 15, 1) give what they lead to. The platform step is
 * app/schedule/ui/PlatformScreens.kt. Screens whose route line passes no NavController reach it
 * through LocalAppNav, which AuthNavHost provides.
 */
package app.onboarding

import android.Manifest
import android.os.Build
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.lifecycle.compose.LifecycleResumeEffect
import app.di.InstalledAppsCollector
import app.R
import app.auth.ui.authErrorText
import app.gk.state.AppCatalog
import app.gk.state.AuthErrorMapper
import app.gk.state.GkViewModel
import app.gk.state.PlatformType
import app.navigation.ActionLambda2
import app.offer2.isPermissionGranted
import app.offer2.permissionSettingsIntent
import app.offers.DistanceUnit
import app.offers.Platform
import app.offers.PlatformCatalog
import app.offers.PlatformSelector
import app.ui.components.ErrorText
import app.ui.components.PrimaryButton
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch

/** The app's NavController, for steps whose route line passes none; AuthNavHost provides it. */
val LocalAppNav: ProvidableCompositionLocal<NavController?> = staticCompositionLocalOf { null }

// ── shared layout ───────────────────────────────────────────────────────────────────────────

/** A step: a back action, a title, scrolling content and the step's main button at the bottom. */
@Composable
private fun Step(
    title: String,
    tag: String,
    onBack: (() -> Unit)?,
    button: String,
    onButton: () -> Unit,
    buttonEnabled: Boolean = true,
    secondary: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    Column(
        Modifier.fillMaxSize().background(colors.background).statusBarsPadding().navigationBarsPadding().testTag(tag),
    ) {
        if (onBack != null) {
            TextButton(onClick = onBack, modifier = Modifier.testTag("onboarding_back")) {
                Text(stringResource(R.string.onboarding_back), color = colors.link, style = typography.link)
            }
        }
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(title, color = colors.textPrimary, style = typography.title)
            content()
        }
        Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            PrimaryButton(text = button, onClick = onButton, modifier = Modifier.testTag("onboarding_next"), enabled = buttonEnabled)
            secondary?.invoke()
        }
    }
}

/** A card row that can be chosen: title, a line under it, and the chosen state as its border. */
@Composable
private fun ChoiceRow(title: String, detail: String?, selected: Boolean, tag: String, enabled: Boolean = true, onClick: () -> Unit) {
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    val shape = RoundedCornerShape(12.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).background(if (selected) colors.brandContainer else colors.surface)
            .border(if (selected) 2.dp else 1.dp, if (selected) colors.brand else colors.line, shape)
            .clickable(enabled = enabled, onClick = onClick).padding(14.dp).testTag(tag),
    ) {
        Text(title, color = colors.textPrimary, style = typography.body)
        if (detail != null) Text(detail, color = colors.textSecondary, style = typography.caption)
    }
}

// ── onboarding/profile ──────────────────────────────────────────────────────────────────────

/**
 * Driver, courier or both. Continuing keeps the profile (sent to the account when signed in),
 * ends onboarding without platforms, so the dashboard opens the platform step next
 * (PlatformsOnboardingEffect), seeds the starter profile, then runs [onDone].
 */
@Composable
fun ProfileScreen(vm: GkViewModel, onDone: () -> Unit) {
    val choices = listOf(
        Triple(PlatformType.DRIVER, R.string.onboarding_profile_driver, R.string.onboarding_profile_driver_desc),
        Triple(PlatformType.COURIER, R.string.onboarding_profile_courier, R.string.onboarding_profile_courier_desc),
        Triple(PlatformType.BOTH, R.string.onboarding_profile_both, R.string.onboarding_profile_both_desc),
    )
    Step(stringResource(R.string.onboarding_profile_title), "onboarding_profile", null, stringResource(R.string.onboarding_continue), {
        vm.finishProfileStep()
        onDone()
    }) {
        choices.forEach { (type, title, detail) ->
            ChoiceRow(stringResource(title), stringResource(detail), vm.workerProfile.value == type, "profile_" + type.name.lowercase()) {
                vm.setWorkerProfile(type)
            }
        }
    }
}

/** What the profile step leaves: the profile on the account, onboarding done, platforms still to pick. */
fun GkViewModel.finishProfileStep() {
    val client = authClient
    if (client != null && hasAccountSession()) {
        val profile = workerProfile.value
        viewModelScope.launch {
            runCatching { client.submitEntry(profile, country(), language(), distanceUnit()) }
                .onSuccess { applyAccount(it) }
        }
    }
    seedStarterProfile(this)
    availablePlatforms.value = selectedPlatforms.isEmpty()
    onboardingDone.value = true
}

// ── onboarding/permission-accessibility, reading-consent, permissions, quick-rules ──────────

/** Asks for the offer reader's accessibility service; Settings opens on this app's service. */
@Composable
fun AccessibilityPermissionScreen(onContinue: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val colors = LocalGkColors.current
    val on = isPermissionGranted(context, AppCatalog.Accessibility)
    Step(stringResource(R.string.onboarding_accessibility_title), "onboarding_accessibility", onBack, stringResource(R.string.onboarding_continue), onContinue) {
        Text(stringResource(R.string.onboarding_accessibility_body), color = colors.textSecondary)
        if (on) {
            Text(stringResource(R.string.onboarding_accessibility_on), color = colors.textPrimary)
        } else {
            TextButton(onClick = {
                permissionSettingsIntent(context, AppCatalog.Accessibility)?.let { context.startActivity(it.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }, modifier = Modifier.testTag("accessibility_open_settings")) {
                Text(stringResource(R.string.onboarding_accessibility_open), color = colors.link)
            }
        }
    }
}

/** What the reader reads and keeps; agreeing goes on. */
@Composable
fun ReadingConsentScreen(onContinue: () -> Unit, onBack: () -> Unit) {
    Step(stringResource(R.string.onboarding_consent_title), "onboarding_consent", onBack, stringResource(R.string.onboarding_consent_agree), onContinue) {
        Text(stringResource(R.string.onboarding_consent_body), color = LocalGkColors.current.textSecondary)
    }
}

/**
 * Drawing over other apps, location and the battery exemption as app/offer2/OfferStore.kt checks them
 * (the accessibility service has its own step), and notifications from Android 13: each opens its
 * Settings page or the system's ask. InstalledAppsCollector keeps the granted ones in the state each
 * time the step resumes and after an ask.
 */
@Composable
fun PermissionsScreen(nav: NavHostController, vm: GkViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var notificationsOn by remember { mutableStateOf(notificationsGranted(context)) }
    val refresh = {
        notificationsOn = notificationsGranted(context)
        scope.launch { vm.InstalledAppsCollector(context) }
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { refresh() }
    // Settings pages report nothing back: the grants are read again when the step shows again.
    LifecycleResumeEffect(Unit) {
        val job = refresh()
        onPauseOrDispose { job.cancel() }
    }
    Step(stringResource(R.string.onboarding_permissions_title), "onboarding_permissions", { nav.popBackStack() }, stringResource(R.string.onboarding_continue), {
        nav.navigate("onboarding/quick-rules")
    }) {
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionRow(R.string.onboarding_permissions_notifications, notificationsOn, "permission_notifications") {
                launcher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        }
        for ((permission, label) in listOf(
            AppCatalog.DrawOverlay to R.string.onboarding_permissions_overlay,
            AppCatalog.Location to R.string.onboarding_permissions_location,
            AppCatalog.Battery to R.string.onboarding_permissions_battery,
        )) {
            PermissionRow(label, permission.name in vm.grantedPermissions, "permission_" + permission.name.lowercase()) {
                // Location has no Settings page here: it is asked from the system.
                permissionSettingsIntent(context, permission)?.let { context.startActivity(it.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) }
                    ?: launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            }
        }
    }
}

@Composable
private fun PermissionRow(label: Int, granted: Boolean, tag: String, onAsk: () -> Unit) =
    ChoiceRow(stringResource(label), stringResource(if (granted) R.string.onboarding_permissions_granted else R.string.onboarding_permissions_allow),
        granted, tag, enabled = !granted, onClick = onAsk)

private fun notificationsGranted(context: android.content.Context) = Build.VERSION.SDK_INT < 33 ||
    androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == android.content.pm.PackageManager.PERMISSION_GRANTED

/**
 * Minimum price, minimum per distance unit and maximum pickup: the starter profile's rules
 * (completeOnboarding rebuilds it from them). Continuing opens the decision mode step.
 */
@Composable
fun QuickRulesScreen(nav: NavHostController, vm: GkViewModel) {
    val unit = if (vm.distanceUnit() == DistanceUnit.MI) "mi" else "km"
    val fields = listOf(
        Triple(vm.quickMinPrice, stringResource(R.string.onboarding_quick_rules_min_price), "quick_min_price"),
        Triple(vm.quickMinPerKm, stringResource(R.string.onboarding_quick_rules_min_per_km, unit), "quick_min_per_km"),
        Triple(vm.quickMaxPickupKm, stringResource(R.string.onboarding_quick_rules_max_pickup, unit), "quick_max_pickup"),
    )
    Step(stringResource(R.string.onboarding_quick_rules_title), "onboarding_quick_rules", { nav.popBackStack() }, stringResource(R.string.onboarding_continue), {
        seedStarterProfile(vm)
        nav.navigate("onboarding/mode")
    }) {
        fields.forEach { (state, label, tag) ->
            var text by rememberSaveable { mutableStateOf(if (state.value == 0f) "" else state.value.toString()) }
            OutlinedTextField(
                value = text,
                onValueChange = { typed -> text = typed; typed.replace(',', '.').toFloatOrNull()?.let { state.value = it } ?: run { if (typed.isBlank()) state.value = 0f } },
                label = { Text(label) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth().testTag(tag),
            )
        }
    }
}

// ── onboarding/trial ────────────────────────────────────────────────────────────────────────

/**
 * The trial timeline (OnboardingContent mode 2): today, the reminder two days before the end,
 * the end, for the catalog's longest trial. Each way out ends onboarding; starting then opens the
 * paywall, where the trial or a plan is taken.
 */
@Composable
fun TrialScreen(vm: GkViewModel, onSubscribe: () -> Unit, onSkip: () -> Unit, onForgotPremium: () -> Unit) {
    val colors = LocalGkColors.current
    // The plan catalog, as the paywall gets it: fetched again when the cached copy is stale.
    LaunchedEffect(Unit) { vm.refreshPlans(false) }
    val days = vm.catalogState.value.maxTrialDays.coerceAtLeast(1)
    val today = LocalDate.now()
    val format = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    Step(stringResource(R.string.onboarding_trial_title, days), "onboarding_trial", null, stringResource(R.string.onboarding_trial_start), onSubscribe, secondary = {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onSkip, modifier = Modifier.testTag("trial_skip")) { Text(stringResource(R.string.onboarding_trial_skip), color = colors.link) }
            TextButton(onClick = onForgotPremium, modifier = Modifier.testTag("trial_have_premium")) { Text(stringResource(R.string.onboarding_trial_have_premium), color = colors.link) }
        }
    }) {
        Text(stringResource(R.string.onboarding_trial_today), color = colors.textPrimary)
        Text(stringResource(R.string.onboarding_trial_reminder, today.plusDays(days - 2L).format(format)), color = colors.textSecondary)
        Text(stringResource(R.string.onboarding_trial_end, today.plusDays(days.toLong()).format(format)), color = colors.textSecondary)
    }
}
