/*
 * Builds the body of an account settings column from an account snapshot, display strings, click
 * callbacks and a GkViewModel. It draws a header with avatar, name, entitlement badge and
 * subtitle. Below it come three sections of SettingsRow entries, a work-day hour picker and
 * banners. Values that can change are read from the view model during composition, so each row
 * follows that state when it recomposes; these include sync, permission, issue, unit and work-day
 * state. Navigation is left to the passed-in callbacks, while actions that touch the view model
 * directly are built here and held with remember so recompositions reuse the same instance.
 */
package app.vehicles2

import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import actions.StateAction
import banners.KeepAlarmsLiveBanner
import banners.KeepUrgentAlarmsLiveBanner
import banners.UniversalVolumeGuideBanner
import banners.initialsOf
import components.Avatar
import components.BindingsIcon
import components.BindingsManageIcon
import components.CalendarIcon
import components.CountryIcon
import components.DeviceIcon
import components.EmailIcon
import components.EntitlementBadge
import components.HelpIcon
import components.LanguageIcon
import components.NotificationIcon
import components.RegionIcon
import components.RemindersIcon
import components.SectionHeader
import components.SettingsRow
import components.SignInIcon
import components.SignOutIcon
import components.SyncIcon
import components.UnitsIcon
import components.WorkDayIcon
import app.data.Account
import app.data.LanguagePreference
import regions.countryDisplayName
import app.offers.Entitlement
import app.ui.theme.GkColors
import theme.LocalAppTypography
import app.gk.state.GkViewModel
import app.gk.state.ProfileCreated

/**
 * Implements the composable ColumnScope function type, so an instance can be passed wherever
 * column content is expected; every input is fixed at construction and only view model state
 * changes between recompositions.
 */
class AccountScreen(
    val accountInfo: Account?,
    val onLoggedInClick: () -> Unit,
    val onLoggedOutClick: () -> Unit,
    val email: String?,
    val onEmailClick: () -> Unit,
    val viewModel: GkViewModel,
    val onSyncClick: () -> Unit,
    val onRemindersClick: () -> Unit,
    val onLanguageClick: () -> Unit,
    val displayName: String,
    val platformCount: Int,
    val onCountryPlatformsClick: () -> Unit,
    val onRegionClick: () -> Unit,
    val onHelpClick: () -> Unit,
    val name: String,
    val colors: GkColors,
    val subtitle: String,
    val banner: Entitlement,
    val profileDialog: MutableState<ProfileCreated?>,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(initialsOf(name))
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) lets this column take only the width left after the avatar and its 14 dp
            // spacer, so the name, badge and subtitle stay inside it instead of pushing the row
            // wider.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = name,
                        color = colors.textPrimary,
                        style = LocalAppTypography.current.titleMedium,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    EntitlementBadge(banner)
                }
                Text(
                    text = subtitle,
                    color = colors.textTertiary,
                    style = LocalAppTypography.current.bodySmall,
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        // Each section starts with 12 dp of space and a header; this first one holds the sign-in
        // or bindings row, email, device, sync, restore, permission and diagnostics rows.
        SectionHeader(stringResource(R.string.error_permissions_acknowledged))

        // A non-null accountInfo counts as signed in: it picks which of these two rows appears
        // and, further down, whether the sign-out and bindings management rows exist at all.
        if (accountInfo != null) {
            // Logged in
            SettingsRow(
                title = stringResource(R.string.account_bindings_title),
                icon = BindingsIcon,
                value = stringResource(R.string.account_bindings_subtitle),
                onClick = onLoggedInClick,
            )
        } else {
            // Logged out
            SettingsRow(
                title = stringResource(R.string.account_signin_title),
                icon = SignInIcon,
                onClick = onLoggedOutClick,
            )
        }

        SettingsRow(
            title = stringResource(R.string.account_email_title),
            icon = EmailIcon,
            value = email,
            onClick = onEmailClick,
        )

        // Current device; no tap action
        SettingsRow(
            title = stringResource(R.string.current_device_title),
            icon = DeviceIcon,
            value = Build.MODEL,
            onClick = null,
        )

        // Cloud sync; the label reflects whether a sync is running
        SettingsRow(
            title = stringResource(R.string.sync_force_title),
            icon = SyncIcon,
            value = stringResource(
                if (viewModel.isSyncing()) R.string.sync_force_subtitle_syncing
                else R.string.sync_force_subtitle_idle
            ),
            onClick = onSyncClick,
        )

        // Suggestion card restore, only while it is offered
        if (viewModel.canRestoreSuggestionCard.value) {
            val restoreTitle = stringResource(R.string.alarm_sweep_button)
            // Keyed on viewModel so the same method reference is reused across recompositions and
            // is rebuilt only when a different view model is passed.
            val onRestore = remember(viewModel) { viewModel::restoreSuggestionCard }
            SettingsRow(
                title = restoreTitle,
                icon = NotificationIcon,
                onClick = onRestore,
            )
        }

        // Fallback notification permission, shown once its state is known
        val fallbackGranted = viewModel.fallbackNotificationGranted.value
        // A null value means the permission state is not known yet, so the row is left out; once
        // known, a granted state drops the subtitle and only a denied state shows the details
        // text.
        if (fallbackGranted != null) {
            val fallbackTitle = stringResource(R.string.notifications_permission_fallback_title)
            val fallbackSubtitle = if (fallbackGranted) null else stringResource(R.string.notifications_permission_fallback_details)
            SettingsRow(
                title = fallbackTitle,
                icon = NotificationIcon,
                value = fallbackSubtitle,
                trailing = ViewState(0, viewModel, fallbackGranted),
                onClick = null,
            )
        }

        // ── Diagnostics reminder ──────────────────────────────────────────
        val hasIssues = viewModel.permissionIssue.value
                || viewModel.batteryIssue.value
                || viewModel.scheduleIssue.value
                || viewModel.hasReminderWarning()
        SettingsRow(
            title = stringResource(R.string.diagnostics_reminder_title),
            modifier = Modifier.testTag("account_reminders"),
            icon = RemindersIcon,
            value = when {
                // Priority of the value: a non-blank reminder warning is shown inside its own
                // message first, otherwise any issue gives the actionable text. Example:
                // hasReminderWarning true with a blank warning skips this branch, but hasIssues is
                // then true because it includes hasReminderWarning, so the actionable text
                // appears.
                viewModel.hasReminderWarning() && viewModel.reminderWarning().isNotBlank() ->
                    stringResource(R.string.diagnostics_password_location_warning, viewModel.reminderWarning())
                hasIssues -> stringResource(R.string.diagnostics_issues_actionable)
                else -> stringResource(R.string.diagnostics_issues_none)
            },
            onClick = onRemindersClick,
        )

        Spacer(modifier = Modifier.height(12.dp))
        SectionHeader(stringResource(R.string.preferences_information))

        // Language picker
        val languageTitle = stringResource(R.string.language_picker_title)
        val currentPref = viewModel.languagePreference()
        val systemLanguage = LanguagePreference.SYSTEM.toLanguage()
        val chosenLanguage = currentPref.language
        // A null language in the preference means the app follows the system; the label then wraps
        // the system language's own label in the system-default format, while an explicit choice
        // shows just its label.
        val langLabel = if (chosenLanguage == null) {
            stringResource(R.string.language_system_default, stringResource(languageLabelRes(systemLanguage)))
        } else {
            stringResource(languageLabelRes(chosenLanguage))
        }
        SettingsRow(
            title = languageTitle,
            modifier = Modifier.testTag("account_language"),
            icon = LanguageIcon,
            value = langLabel,
            onClick = onLanguageClick,
        )

        val timeLabel = stringResource(R.string.time_title)
        // Only ordinals 0 and 1 are mapped, to the 24-hour and 12-hour labels; any other ordinal
        // throws while composing.
        val timeValue = when (viewModel.displayUnit().ordinal) {
            0 -> stringResource(R.string.time_24hour)
            1 -> stringResource(R.string.time_12hour)
            else -> throw NoWhenBranchMatchedException()
        }
        // The integer picks which view model action runs on tap; remember(viewModel) keeps one
        // instance per view model, as for the first-day and sign-out actions below.
        val onTimeClick = remember(viewModel) { ViewModelAction(viewModel, 0) }
        SettingsRow(
            title = timeLabel,
            icon = UnitsIcon,
            value = timeValue,
            onClick = onTimeClick,
        )
        val firstDayLabel = stringResource(R.string.date_calendar_first_day_of_week)
        val onFirstDayClick = remember(viewModel) { ViewModelAction(viewModel, 1) }
        SettingsRow(
            title = firstDayLabel,
            icon = CalendarIcon,
            value = displayName,
            onClick = onFirstDayClick,
        )
        // The row has no click action of its own; its trailing content and the picker below carry
        // the work-day start setting.
        SettingsRow(
            title = stringResource(R.string.settings_work_day_start),
            icon = WorkDayIcon,
            value = null,
            trailing = ViewModelContent(viewModel, 0),
            onClick = null,
        )
        // The picker receives the current hour from view model state and a remembered setter, so a
        // pick updates that state and the next recomposition shows the new hour.
        val startHour = viewModel.workDayStartHour.value
        val onSelect = remember(viewModel) { viewModel::selectWorkDayStartHour }
        WorkDayStartHourPicker(startHour, onSelect)
        Spacer(modifier = Modifier.height(12.dp))
        // The three banners are drawn in this fixed order, each given the same view model.
        KeepUrgentAlarmsLiveBanner(viewModel)
        KeepAlarmsLiveBanner(viewModel)
        UniversalVolumeGuideBanner(viewModel)

        // Country and platforms
        Spacer(modifier = Modifier.height(12.dp))
        SectionHeader(stringResource(R.string.setting_section_metric_alarm))
        val countryPlatformsLabel = stringResource(R.string.setting_platform_bindings)
        // A positive platformCount shows the count, otherwise the country name. Example: 3 gives
        // the count text formatted with 3, while 0 or a negative count falls back to
        // countryDisplayName of the view model's country.
        val countryPlatformsValue = if (platformCount > 0) {
            stringResource(R.string.account_platform_count, platformCount)
        } else {
            countryDisplayName(viewModel.country())
        }
        SettingsRow(
            title = countryPlatformsLabel,
            modifier = Modifier.testTag("account_country_platforms"),
            icon = CountryIcon,
            value = countryPlatformsValue,
            onClick = onCountryPlatformsClick,
        )

        val regionLabel = stringResource(R.string.region_panel_title)
        val regionValue = stringResource(R.string.region_panel_subtitle)
        SettingsRow(
            title = regionLabel,
            icon = RegionIcon,
            value = regionValue,
            onClick = onRegionClick,
        )

        SettingsRow(
            title = stringResource(R.string.setting_help),
            icon = HelpIcon,
            value = null,
            onClick = onHelpClick,
        )

        // ── Sign-out CTA (logged in only) ─────────────────────────────────
        if (accountInfo != null) {
            val signOutTitle = stringResource(R.string.account_signout)
            // Code 2 selects the view model action for this row, held per view model like the
            // other remembered actions.
            val signOutAction = remember(viewModel) { ViewModelAction(viewModel, 2) }
            SettingsRow(
                title = signOutTitle,
                icon = SignOutIcon,
                value = null,
                onClick = signOutAction,
            )

            // Device bindings management
            val bindingsTitle = stringResource(R.string.section_account_bindings)
            // Remembered without keys, so the StateAction built in the first composition, with
            // profileDialog and code 6, is kept for as long as this call stays in the composition.
            val bindingsAction = remember { StateAction(profileDialog, 6) }
            SettingsRow(
                title = bindingsTitle,
                icon = BindingsManageIcon,
                value = null,
                onClick = bindingsAction,
            )
        }

        Spacer(modifier = Modifier.height(12.dp))
    }
}
