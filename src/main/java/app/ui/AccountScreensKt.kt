/*
 * Compose screens for settings, mileage segments and a dashboard, plus small text helpers. Each
 * screen reads current values from GkViewModel (and MileageViewModel for mileage) during
 * composition, shows them as clickable text and icon buttons, and hands navigation back to the
 * caller through lambdas. Dialogs and sheets are driven by local state holders: setting a holder
 * opens its dialog, and every confirm or dismiss path clears it again. displayName and initials
 * turn account data into short labels.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import app.R
import app.data.Account
import app.gk.state.GkViewModel
import app.gk.state.ServiceMode
import app.offers.BillingPeriod
import app.offers.DistanceUnit
import app.offers.MileageSegment
import app.offers.Availability as ModuleStatus
import app.offers.PlanType
import app.offers.MileageKind as SegmentType
import app.offers.ServiceTask
import app.schedule.ui.AddTaskSheet
import app.schedule.ui.TaskSheet
import app.ui.components.GkScaffold
import app.ui.theme.GkPalettes
import app.ui.theme.LocalGkTypography
import app.vehicles2.MileageViewModel
import app.vehicles2.WorkDayStartRow
import app.vehicles2.getLanguageNameRes
import app.ui.theme.ProfileMode
import java.time.Instant
import java.util.Locale

/**
 * Builds the label for each setting row from the view model on every recomposition: language,
 * plan, pending module count, theme and account name. A delete button opens a confirmation dialog
 * drawn outside the scaffold.
 */
@Composable
fun SettingsScreen(vm: GkViewModel, modifier: Modifier, onManage: () -> Unit, onModules: () -> Unit, onReferral: () -> Unit, onHelp: () -> Unit, onSync: () -> Unit, onDetails: () -> Unit, onLanguage: () -> Unit, onReminders: () -> Unit, onCountryPlatforms: () -> Unit, onSignIn: () -> Unit, onAccountDeleted: () -> Unit) {
    val accent = GkPalettes.typefaces.current
    val entitlement = vm.entitlement()
    // The language row names the language the app shows (the ids here were the worker profile's
    // names, which gave "Driver" for French and no text at all for Spanish).
    val language = stringResource(getLanguageNameRes(vm.language()))
    // Cases are checked in order: trial first, then FREE, then paid. A trial whose days left come
    // back null shows 0. A paid annual plan that is not PRO shows the second tier string, a middle
    // dot, and the annual label in lowercase.
    val planText = if (entitlement.isTrialing) {
        val days = entitlement.trialDaysLeft(Instant.now())
        stringResource(2131886820, days ?: 0)
    } else if (entitlement.plan == PlanType.FREE) {
        stringResource(2131886821)
    } else {
        val tier = if (entitlement.plan == PlanType.PRO) stringResource(2131886822) else stringResource(2131886825)
        // Lowercasing with Locale.ROOT keeps the result the same whatever the device locale's
        // casing rules are.
        val period = (if (entitlement.period == BillingPeriod.ANNUAL) stringResource(2131886777) else stringResource(2131886780)).lowercase(Locale.ROOT)
        "$tier \u00b7 $period"
    }
    // Reading themeMode.value here recomposes the screen when the theme changes, and a fourth
    // ordinal would throw as above.
    val text = when (vm.profileMode.value.ordinal) {
        0 -> stringResource(2131887561)
        1 -> stringResource(2131887559)
        2 -> stringResource(2131887560)
        else -> throw NoWhenBranchMatchedException()
    }
    // Modules that are still updating or not available at all
    val platformCount = vm.platformList().count { it.status == ModuleStatus.COMING_SOON || it.status == ModuleStatus.UNAVAILABLE }
    val account = vm.accountState()
    // Without a signed-in account, a fixed string resource replaces the name.
    val s = account?.let { displayName(it) } ?: stringResource(2131886133)
    // Uses remember rather than rememberSaveable, so an open delete dialog is not restored after
    // the activity is recreated.
    val showDelete = remember { mutableStateOf(false) }
    GkScaffold(title = stringResource(2131887552), modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            // The same row acts as sign-in when no account exists and opens the account details otherwise.
            Text(text = s, color = accent.textPrimary, modifier = Modifier.clickable(onClick = if (account == null) onSignIn else onDetails).testTag("account_name"))
            Text(text = planText, color = accent.textSecondary, modifier = Modifier.clickable(onClick = onManage))
            Text(text = platformCount.toString(), modifier = Modifier.clickable(onClick = onModules).testTag("account_modules"))
            // The country's platforms, as the account screen's "Country and platforms" row (app/vehicles2/AccountScreen.kt) opens them.
            Text(text = stringResource(R.string.setting_platform_bindings) + " \u00b7 " + stringResource(R.string.account_platform_count, vm.selectedPlatforms.size), modifier = Modifier.clickable(onClick = onCountryPlatforms).testTag("account_country_platforms"))
            Text(text = language, modifier = Modifier.clickable(onClick = onLanguage).testTag("account_language"))
            // The theme and the distance unit each step to their next value on a tap (ViewModelAction2 codes 1 and 0).
            Text(text = text, modifier = Modifier.clickable { vm.profileMode.value = ProfileMode.entries[(vm.profileMode.value.ordinal + 1) % ProfileMode.entries.size] }.testTag("account_theme"))
            val unit = vm.distanceUnit()
            Text(text = stringResource(if (unit == DistanceUnit.MI) R.string.distance_unit_mi else R.string.distance_unit_km), modifier = Modifier.clickable { vm.setDistanceUnit(DistanceUnit.entries[(unit.ordinal + 1) % DistanceUnit.entries.size]) }.testTag("account_distance_unit"))
            WorkDayStartRow(vm.workDayStartHour.value) { hour -> vm.workDayStartHour.value = hour }
            if (account != null) {
                Text(text = stringResource(R.string.account_sign_out), modifier = Modifier.clickable { vm.signOut() }.testTag("account_sign_out"))
            }
            Row {
                IconButton(onClick = onSync, modifier = Modifier.testTag("account_improve_reading")) { Icon(Icons.Default.Refresh, contentDescription = null) }
                IconButton(onClick = onReferral) { Icon(Icons.Default.Share, contentDescription = null) }
                IconButton(onClick = onHelp, modifier = Modifier.testTag("account_help")) { Icon(Icons.Default.Info, contentDescription = null) }
                IconButton(onClick = { showDelete.value = true }, modifier = Modifier.testTag("account_delete")) { Icon(Icons.Default.Delete, contentDescription = null) }
            }
        }
    }
    if (showDelete.value) {
        GkDialog(onDismiss = { showDelete.value = false }) {
            // The flag is cleared before deleteAccount runs, so the dialog closes at once. When
            // onAccountDeleted fires is up to the view model.
            IconButton(onClick = {
                showDelete.value = false
                vm.deleteAccount(onAccountDeleted)
            }, modifier = Modifier.testTag("account_delete_confirm")) {
                Icon(Icons.Default.Delete, contentDescription = null, tint = accent.textPrimary)
            }
        }
    }
}

/**
 * Lays out a color swatch, then a label with weight 1f that takes all the free width, which pushes
 * the detail text to the right edge at its natural width.
 */
@Composable
fun InfoRow(value: Color, label: String, detail: String) {
    val accent = GkPalettes.typefaces.current
    Row(modifier = Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        // Small rounded color swatch
        Spacer(modifier = Modifier.size(10.dp).clip(RoundedCornerShape(3.dp)).background(value))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = label, modifier = Modifier.weight(1f), color = accent.textPrimary, style = LocalGkTypography.current.bodyMedium)
        Text(text = detail, color = accent.textSecondary, style = LocalGkTypography.current.labelMedium)
    }
}

/**
 * Lists mileage segments with two separate holders. deviceId holds the segment whose vehicle is
 * being picked, and gkVersion holds the segment whose type is being edited. Each holder opens its
 * own dialog below the scaffold.
 */
@Composable
fun MileageScreen(vm: GkViewModel, mileage: MileageViewModel, onBack: () -> Unit, onPaywall: () -> Unit, onSegment: () -> Unit) {
    val accent = GkPalettes.typefaces.current
    val units = vm.distanceUnit()
    val segments = mileage.segments.collectAsState()
    // Both conditions must hold. If not, a lock button leading to the paywall appears above the
    // list, but the segments stay shown and editable.
    val gkEnabled = vm.isPremium() && vm.serviceMode.value == ServiceMode.ON
    val gkVersion = remember { mutableStateOf<MileageSegment?>(null) }
    val vehicles = mileage.vehicles.collectAsState()
    val deviceId = remember { mutableStateOf<MileageSegment?>(null) }
    GkScaffold(title = stringResource(2131886712), onBack = onBack) {
        Column(modifier = Modifier.fillMaxWidth()) {
            if (!gkEnabled) {
                IconButton(onClick = onPaywall) { Icon(Icons.Default.Lock, contentDescription = null, tint = accent.textSecondary) }
            }
            segments.value.forEach { segment ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Tapping the segment text opens the vehicle picker, and the edit icon opens
                    // the type chooser.
                    Text(text = segment.toString(), color = accent.textPrimary, modifier = Modifier.weight(1f).clickable { deviceId.value = segment })
                    IconButton(onClick = { gkVersion.value = segment }) { Icon(Icons.Default.Edit, contentDescription = null) }
                }
            }
            IconButton(onClick = onSegment) { Icon(Icons.Default.Add, contentDescription = null) }
        }
    }
    // Copied into a local value so the null check smart-casts and the lambdas keep that same
    // segment.
    val brand = deviceId.value
    if (brand != null) {
        // The picker gets the segment's current vehicle and assigns the chosen one through
        // mileage. Dismiss clears the holder.
        VehiclePicker(vehicles.value, brand.vehicle, { mileage.assignVehicle(brand, it) }, { deviceId.value = null })
    }
    val segment = gkVersion.value
    if (segment != null) {
        // StatusBanner calls onSelect and then onDismiss, so picking a type both stores it and
        // closes the dialog.
        StatusBanner(segment.type, { mileage.setType(segment, it) }, { gkVersion.value = null })
    }
}

/**
 * Shows distance, the platform list and action buttons. Its sheet and filter flags use
 * rememberSaveable, so they survive activity recreation.
 */
@Composable
fun DashboardScreen(vm: GkViewModel, distance: Double, onBack: () -> Unit, onMileage: () -> Unit, onMaintenance: (String) -> Unit, onModules: () -> Unit, onVehicle: () -> Unit, onPlatform: () -> Unit, onSignIn: () -> Unit, now: Instant = Instant.now()) {
    val companyId = GkPalettes.typefaces.current
    val units = vm.distanceUnit()
    val inputTimezone = rememberSaveable { mutableStateOf(false) }
    val inputLabel = rememberSaveable { mutableStateOf(false) }
    val selectedTask = rememberSaveable { mutableStateOf<ServiceTask?>(null) }
    if (inputLabel.value) {
        // Saving adds the task, closes the add sheet and also clears any selected task, so only
        // one sheet stays open.
        AddTaskSheet(vm = vm, onSave = { task ->
            vm.addTask(task)
            inputLabel.value = false
            selectedTask.value = null
        }, onDismiss = { inputLabel.value = false })
    }
    val task = selectedTask.value
    if (task != null) {
        // onDone reads the holder again instead of the captured task, completes it if still set,
        // then clears it.
        TaskSheet(vm = vm, task = task, onDone = {
            selectedTask.value?.let { vm.completeTask(it) }
            selectedTask.value = null
        }, onDismiss = { selectedTask.value = null })
    }
    val map = vm.platformMap()
    val keys = vm.platformList().map { it.platform }
    // True when at least one listed platform has an available offer
    val language = keys.any { val offer = map[it]; offer?.isAvailable() == true }
    GkScaffold(
        title = stringResource(2131886111),
        onBack = onBack,
        actions = {
            if (language) {
                // The toggle only appears when some offer is available, and it flips whether the
                // list below is filtered.
                IconButton(onClick = { inputTimezone.value = !inputTimezone.value }) {
                    Icon(Icons.Default.MoreVert, contentDescription = null, tint = companyId.textPrimary)
                }
            }
        }
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(text = distance.toString(), color = companyId.textPrimary, modifier = Modifier.clickable(onClick = onMileage))
            keys.forEach { platform ->
                val offer = map[platform]
                // With the filter off, every platform is shown. With it on, only platforms whose
                // map entry reports isAvailable true are shown, and a platform missing from the
                // map counts as unavailable.
                if (!inputTimezone.value || offer?.isAvailable() == true) {
                    // onMaintenance receives the platform's toString value as its key.
                    Text(text = platform.toString(), color = companyId.textSecondary, modifier = Modifier.clickable { onMaintenance(platform.toString()) })
                }
            }
            Row {
                IconButton(onClick = { inputLabel.value = true }) { Icon(Icons.Default.Add, contentDescription = null) }
                IconButton(onClick = onModules) { Icon(Icons.Default.Info, contentDescription = null) }
                IconButton(onClick = onVehicle) { Icon(Icons.Default.Edit, contentDescription = null) }
                IconButton(onClick = onPlatform) { Icon(Icons.Default.Share, contentDescription = null) }
                IconButton(onClick = onSignIn) { Icon(Icons.Default.Lock, contentDescription = null) }
            }
        }
    }
}

/**
 * Lists every SegmentType entry in declaration order and highlights the one equal to mode with the
 * primary text color.
 */
@Composable
fun StatusBanner(mode: SegmentType, onSelect: (SegmentType) -> Unit, onDismiss: () -> Unit) {
    val accent = GkPalettes.typefaces.current
    GkDialog(onDismiss = onDismiss) {
        Column {
            SegmentType.entries.forEach { option ->
                Text(
                    text = option.name,
                    color = if (option == mode) accent.textPrimary else accent.textSecondary,
                    modifier = Modifier.clickable {
                        // Select runs before dismiss, so callers see the new value before their
                        // dialog state is cleared.
                        onSelect(option)
                        onDismiss()
                    }
                )
            }
        }
    }
}

/**
 * A name made only of spaces trims to empty and falls back to the e-mail. substringBefore returns
 * the whole e-mail when it has no '@'.
 */
fun displayName(account: Account): String {
    val name = account.name?.trim()?.toString()
    // Falls back to the part of the e-mail before '@' when no name is set
    return if (!name.isNullOrEmpty()) name else account.email.substringBefore('@')
}

fun valueOrNull(node: androidx.compose.ui.semantics.SemanticsNode, key: androidx.compose.ui.semantics.SemanticsPropertyKey<*>): Any? {
    return node.config.getOrNull(key)
}

/**
 * Splits on space, dot, underscore and hyphen, drops blank parts, and joins the first character of
 * the first two parts without changing case. For example, "blue_sky river" gives "bs", and an
 * empty or all-separator name gives "?".
 */
fun initials(name: String): String {
    val split = name.split(' ', '.', '_', '-').filter { !it.isBlank() }
    val hash = split.take(2).joinToString("") { it.take(1) }
    return hash.ifEmpty { "?" }
}
