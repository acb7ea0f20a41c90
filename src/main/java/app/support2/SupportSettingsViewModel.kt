/*
 * The support settings: whether chats start with the assistant and may read the user's data, which
 * support events send a push or an email, and whether support notifications show their text on the
 * lock screen. The settings live on the server in the user's supportPrefs: the view model loads
 * them with the profile, flips one option per action at once on screen and saves it with a patch
 * of that field alone; a failed save puts the old value back and shows a message. The lock-screen
 * choice is also kept locally, where the notifications read it.
 */
package app.support2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.data.remote.PushPrefsDto
import app.data.remote.PushPrefsPatch
import app.data.remote.SupportPrefsDto
import app.data.remote.SupportPrefsPatch
import app.push.SupportApi
import app.ui.theme.GkColors
import app.ui.theme.LocalGkTypography
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The options of the support settings; each action flips one. */
enum class SupportSettingsAction {
    AI_FIRST,
    AI_DATA_ACCESS,
    TEAM_REPLIES,
    TICKET_RECEIVED,
    TICKET_RESOLVED,
    EMAIL_REPLIES,
    LOCKSCREEN_PREVIEW,
}

/** The settings on screen; [messageRes] is a message below them (a failed load or save). */
data class SupportSettingsState(
    val loading: Boolean = true,
    val prefs: SupportPrefsDto = SupportPrefsDto(),
    val saving: Set<SupportSettingsAction> = emptySet(),
    val messageRes: Int? = null,
) {
    fun isOn(action: SupportSettingsAction): Boolean = when (action) {
        SupportSettingsAction.AI_FIRST -> prefs.aiFirst
        SupportSettingsAction.AI_DATA_ACCESS -> prefs.aiDataAccess
        SupportSettingsAction.TEAM_REPLIES -> prefs.push.teamReplies
        SupportSettingsAction.TICKET_RECEIVED -> prefs.push.ticketReceived
        SupportSettingsAction.TICKET_RESOLVED -> prefs.push.ticketResolved
        SupportSettingsAction.EMAIL_REPLIES -> prefs.push.emailReplies
        SupportSettingsAction.LOCKSCREEN_PREVIEW -> prefs.lockscreenPreview
    }
}

class SupportSettingsViewModel(private val repository: SupportApi) : ViewModel() {
    private val mutableState = MutableStateFlow(SupportSettingsState())
    val state: StateFlow<SupportSettingsState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            runCatching { repository.loadMe() }
                .onSuccess { me -> mutableState.update { it.copy(loading = false, prefs = me.supportPrefs ?: SupportPrefsDto()) } }
                .onFailure { error -> mutableState.update { it.copy(loading = false, messageRes = error.errorMessageRes()) } }
        }
    }

    /** Flips [action]'s option and saves it; while one save of it runs, another tap waits. */
    fun toggle(action: SupportSettingsAction) {
        val current = state.value
        if (current.loading || action in current.saving) return
        val before = current.isOn(action)
        val value = !before
        mutableState.update { it.copy(prefs = it.prefs.with(action, value), saving = it.saving + action, messageRes = null) }
        viewModelScope.launch {
            runCatching {
                val saved = repository.updatePrefs(patchOf(action, value))
                if (action == SupportSettingsAction.LOCKSCREEN_PREVIEW) {
                    repository.pushPreferences.setLockscreenPreview(value)
                }
                saved
            }.onSuccess { me ->
                mutableState.update { it.copy(prefs = me.supportPrefs ?: it.prefs, saving = it.saving - action) }
            }.onFailure { error ->
                mutableState.update {
                    it.copy(prefs = it.prefs.with(action, before), saving = it.saving - action, messageRes = error.errorMessageRes())
                }
            }
        }
    }

    private fun SupportPrefsDto.with(action: SupportSettingsAction, value: Boolean): SupportPrefsDto {
        val p = push
        return when (action) {
            SupportSettingsAction.AI_FIRST -> copy(aiFirst = value)
            SupportSettingsAction.AI_DATA_ACCESS -> copy(aiDataAccess = value)
            SupportSettingsAction.TEAM_REPLIES -> copy(push = PushPrefsDto(value, p.emailReplies, p.ticketReceived, p.ticketResolved))
            SupportSettingsAction.EMAIL_REPLIES -> copy(push = PushPrefsDto(p.teamReplies, value, p.ticketReceived, p.ticketResolved))
            SupportSettingsAction.TICKET_RECEIVED -> copy(push = PushPrefsDto(p.teamReplies, p.emailReplies, value, p.ticketResolved))
            SupportSettingsAction.TICKET_RESOLVED -> copy(push = PushPrefsDto(p.teamReplies, p.emailReplies, p.ticketReceived, value))
            SupportSettingsAction.LOCKSCREEN_PREVIEW -> copy(lockscreenPreview = value)
        }
    }

    private fun patchOf(action: SupportSettingsAction, value: Boolean): SupportPrefsPatch = when (action) {
        SupportSettingsAction.AI_FIRST -> SupportPrefsPatch(aiFirst = value)
        SupportSettingsAction.AI_DATA_ACCESS -> SupportPrefsPatch(aiDataAccess = value)
        SupportSettingsAction.TEAM_REPLIES -> SupportPrefsPatch(push = PushPrefsPatch(teamReplies = value))
        SupportSettingsAction.EMAIL_REPLIES -> SupportPrefsPatch(push = PushPrefsPatch(emailReplies = value))
        SupportSettingsAction.TICKET_RECEIVED -> SupportPrefsPatch(push = PushPrefsPatch(ticketReceived = value))
        SupportSettingsAction.TICKET_RESOLVED -> SupportPrefsPatch(push = PushPrefsPatch(ticketResolved = value))
        SupportSettingsAction.LOCKSCREEN_PREVIEW -> SupportPrefsPatch(lockscreenPreview = value)
    }
}

/** The assistant options: start with the assistant, let it read the user's data. */
@Composable
fun SupportSettingsPrimaryOptions(state: SupportSettingsState, onAction: (SupportSettingsAction) -> Unit, colors: GkColors) {
    Column {
        SupportSettingsSwitch(state, SupportSettingsAction.AI_FIRST, R.string.support_settings_ai_first, R.string.support_settings_ai_first_desc, onAction, colors)
        SupportSettingsSwitch(state, SupportSettingsAction.AI_DATA_ACCESS, R.string.support_settings_ai_data, R.string.support_settings_ai_data_desc, onAction, colors)
    }
}

/** The notification options: which events notify, by push or email, and the lock-screen text. */
@Composable
fun SupportSettingsSecondaryOptions(state: SupportSettingsState, onAction: (SupportSettingsAction) -> Unit, colors: GkColors) {
    Column {
        SupportSettingsSwitch(state, SupportSettingsAction.TEAM_REPLIES, R.string.support_settings_team_replies, null, onAction, colors)
        SupportSettingsSwitch(state, SupportSettingsAction.TICKET_RECEIVED, R.string.support_settings_ticket_received, null, onAction, colors)
        SupportSettingsSwitch(state, SupportSettingsAction.TICKET_RESOLVED, R.string.support_settings_ticket_resolved, null, onAction, colors)
        SupportSettingsSwitch(state, SupportSettingsAction.EMAIL_REPLIES, R.string.support_settings_email_replies, null, onAction, colors)
        SupportSettingsSwitch(state, SupportSettingsAction.LOCKSCREEN_PREVIEW, R.string.support_settings_lockscreen, R.string.support_settings_lockscreen_desc, onAction, colors)
    }
}

/** One option: its title, an optional line below, and its switch; the whole row toggles. */
@Composable
private fun SupportSettingsSwitch(
    state: SupportSettingsState,
    action: SupportSettingsAction,
    title: Int,
    subtitle: Int?,
    onAction: (SupportSettingsAction) -> Unit,
    colors: GkColors,
) {
    val checked = state.isOn(action)
    val enabled = !state.loading && action !in state.saving
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable(enabled = enabled, role = Role.Switch) { onAction(action) }
            .testTag("support_settings_${action.name.lowercase()}")
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(title), color = colors.textPrimary, style = LocalGkTypography.current.rowTitle)
            if (subtitle != null) {
                Text(text = stringResource(subtitle), color = colors.textSecondary, style = LocalGkTypography.current.rowSubtitle)
            }
        }
        Spacer(Modifier.width(12.dp))
        Switch(
            checked = checked,
            onCheckedChange = { onAction(action) },
            enabled = enabled,
            colors = SwitchDefaults.colors(checkedTrackColor = colors.brand, checkedThumbColor = colors.onBrand),
        )
    }
}
