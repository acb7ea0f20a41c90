/*
 * The body of the rules tab (main/rules), under the name the tab content calls it by
 * (PaywallScreenContent kind 1): the profile in force, the list of profiles, each with its
 * overflow menu (rules, edit, duplicate, delete: ChoiceListContent kind 2 is the compiled form of
 * that menu's wiring), a row that adds a profile (StateUpdateAction kind 0), the way to the
 * decision mode, the rule simulator and the suggestion wizard, and the undo bar of the last
 * deleted profile. Tapping a profile makes it the one picked by hand. Editing opens the profile
 * editor (profileEditDialog), whose save goes through DialogConfirmHandler.
 */
package app.schedule.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.gk.state.GkViewModel
import app.icons.AppIcons
import app.offers.RuleProfile
import app.offers.Schedule
import app.rules.DialogConfirmHandler
import app.rules.StateUpdateAction
import app.rules.validateProfileName
import app.ui.components.dashedBorder
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

/**
 * Builds the rules tab's content: the profile list with each row's menu, the add row and the
 * links. Then, outside the scrolling box, it shows the dialogs that the remembered states naming,
 * added, editing and deleting switch on. The callbacks only report which screen to open; the
 * caller does the routing.
 */
@Composable
fun dashboardScreen(
    vm: GkViewModel,
    modifier: Modifier,
    onOpenRules: (String) -> Unit,
    onDecisionMode: () -> Unit,
    onSimulator: () -> Unit,
    onSuggestion: () -> Unit,
    topBar: @Composable () -> Unit,
) {
    val colors = LocalGkColors.current
    val type = LocalGkTypography.current
    // With no profiles, the view model is not asked for the profile in force; the heading is then
    // hidden and no row is outlined.
    val active = if (vm.profiles.isEmpty()) null else vm.activeProfile()
    // The profile whose editor is open (a RuleProfile), or false/null when none is.
    val editing: MutableState<Any?> = remember { mutableStateOf(null) }
    // The profile waiting for the delete confirmation.
    val deleting = remember { mutableStateOf<RuleProfile?>(null) }
    // The id of a profile just added, whose editor opens next.
    val added = remember { mutableStateOf("") }
    // Whether the name dialog for a new profile is open.
    val naming = remember { mutableStateOf(false) }

    // The Box lets showProfileDetails sit over the bottom of the list.
    Box(modifier = modifier.fillMaxSize().background(colors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            topBar()
            // weight(1f) gives the scrolling list the height left under the top bar.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = GkDimens.screenPadding, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                if (active != null) {
                    Text(
                        stringResource(R.string.rules_tab_active, displayName(active)),
                        modifier = Modifier.testTag("rules_active_profile"),
                        color = colors.textSecondary,
                        style = type.body,
                    )
                }
                // A row is outlined when its id matches the profile in force, and tapping it sets
                // that id by hand. The menu's delete item is enabled only while more than one
                // profile exists, so the last profile can't be deleted from here.
                vm.profiles.forEach { profile ->
                    profileRow(
                        profile = profile,
                        active = profile.id == active?.id,
                        onSelect = { vm.setActiveProfileId(profile.id) },
                    ) {
                        showProfileMenu(
                            enabled = vm.profiles.size > 1,
                            onRules = { onOpenRules(profile.id) },
                            onEdit = { editing.value = profile },
                            onDuplicate = { vm.duplicateProfile(profile) },
                            onDelete = { deleting.value = profile },
                        )
                    }
                }
                // Tapping the dashed add row only opens the name dialog; the profile itself is
                // made on the dialog's create.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(GkDimens.cornerRadius))
                        .dashedBorder(colors.lineStrong, GkDimens.cornerRadius)
                        .clickable { naming.value = true }
                        .testTag("rules_add_profile"),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(AppIcons.Add, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.brand)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.rules_tab_add_profile), color = colors.brand, style = type.body)
                }
                Spacer(Modifier.height(8.dp))
                linkRow(stringResource(R.string.decision_title), "rules_open_decision_mode", onDecisionMode)
                linkRow(stringResource(R.string.rules_tab_simulator), "rules_open_simulator", onSimulator)
                linkRow(stringResource(R.string.rules_tab_suggestion), "rules_open_suggestion", onSuggestion)
                // Leaves 72 dp of empty space below the last link, where the bottom-aligned
                // details sit.
                Spacer(Modifier.height(72.dp))
            }
        }
        showProfileDetails(vm, Modifier.align(Alignment.BottomCenter))
    }

    if (naming.value) {
        // The dialog closes before StateUpdateAction runs with the name and the added state. The
        // existing names go along so the new name can be checked against them.
        newProfileDialog(
            names = vm.profiles.map { it.name },
            onDismiss = { naming.value = false },
            onCreate = { name ->
                naming.value = false
                StateUpdateAction(vm, name, added).invoke()
            },
        )
    }
    // A profile just added opens in the editor, for its icon and schedule.
    if (added.value.isNotEmpty()) {
        // Runs once for each non-empty id. The new profile is found by its id and opened in the
        // editor, and added is cleared right after so the next composition does not open it again.
        // If no profile has that id, added is only cleared.
        vm.profiles.firstOrNull { it.id == added.value }?.let { editing.value = it }
        added.value = ""
    }
    (editing.value as? RuleProfile)?.let { profile ->
        val confirm = DialogConfirmHandler(vm, profile, editing, 0)
        // A new DialogConfirmHandler is built on each composition for the profile being edited.
        // The editor gets the other profiles without this one, and the saved windows become a
        // Schedule, or null when none are saved.
        profileEditDialog(
            profile = profile,
            allProfiles = ArrayList(vm.profiles.filter { it.id != profile.id }),
            onSave = { name, icon, windows -> confirm(name, icon, windows?.let { Schedule(it) }) },
            onDismiss = { editing.value = null },
        )
    }
    // Confirming clears deleting before deleting the profile, so the dialog is gone whatever
    // deleteProfile does; dismissing only clears it.
    deleting.value?.let { profile ->
        showConfirmDialog(
            name = displayName(profile),
            onConfirm = {
                deleting.value = null
                vm.deleteProfile(profile.id)
            },
            onDismiss = { deleting.value = null },
        )
    }
}

/** The rules tab's title bar. */
@Composable
fun RulesTabTopBar() {
    // The title fills the width at the top bar's fixed height.
    Text(
        stringResource(R.string.rules_tab_title),
        modifier = Modifier.fillMaxWidth().height(GkDimens.topBarHeight).padding(horizontal = GkDimens.screenPadding, vertical = 14.dp),
        color = LocalGkColors.current.textPrimary,
        style = LocalGkTypography.current.title,
    )
}

/** One profile: its icon, name and when it applies; the one in force is outlined in the brand color. */
@Composable
private fun profileRow(
    profile: RuleProfile,
    active: Boolean,
    onSelect: () -> Unit,
    menu: @Composable () -> Unit,
) {
    val colors = LocalGkColors.current
    val type = LocalGkTypography.current
    val shape = RoundedCornerShape(GkDimens.cardRadius)
    // The modifier order matters. Clip comes first, and background and border use the same card
    // shape. clickable sits inside the clip, so the ripple keeps the rounded corners. padding
    // comes after clickable, so the whole card, padding included, takes taps. The profile in force
    // gets a 2 dp brand border, the others a 1 dp lineSoft border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clip(shape)
            .background(colors.surface)
            .border(if (active) 2.dp else 1.dp, if (active) colors.brand else colors.lineSoft, shape)
            .clickable(onClick = onSelect)
            .padding(start = 14.dp, end = 4.dp)
            .testTag("rules_profile_${profile.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon's circle is filled with the brand color for the profile in force, and the icon
        // is then tinted onBrand.
        Box(
            modifier = Modifier.size(36.dp).clip(CircleShape).background(if (active) colors.brand else colors.control),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                AppIcons.forName(profile.icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (active) colors.onBrand else colors.textSecondary,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(displayName(profile), color = colors.textPrimary, style = type.itemTitle)
            // A missing schedule, or one without windows, counts as 0 windows and reads as manual.
            // A schedule with any window shows formatScheduleSummary instead.
            val windows = profile.schedule?.windows.orEmpty().size
            Text(
                if (windows == 0) stringResource(R.string.rules_when_manual) else formatScheduleSummary(profile.schedule),
                color = colors.textTertiary,
                style = type.itemSubtitle,
            )
        }
        // The menu slot sits at the end of the row, after the weighted texts.
        menu()
    }
}

/** A row that opens another screen. */
@Composable
private fun linkRow(label: String, testTag: String, onClick: () -> Unit) {
    val colors = LocalGkColors.current
    // Uses the same rounded shape as the add row. The label takes the free width and the chevron
    // ends the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clip(RoundedCornerShape(GkDimens.cornerRadius))
            .background(colors.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), color = colors.textPrimary, style = LocalGkTypography.current.body)
        Icon(AppIcons.chevronRight, contentDescription = null, tint = colors.textTertiary)
    }
}

/** Asks for the new profile's name; it must pass the same check as the editor's. */
@Composable
private fun newProfileDialog(names: List<String>, onDismiss: () -> Unit, onCreate: (String) -> Unit) {
    // remember keeps the typed name across recompositions while the dialog stays shown. Closing
    // removes the dialog from composition, so reopening it starts from an empty field.
    val name = remember { mutableStateOf("") }
    // The name is checked again on every recomposition against the existing names, and any
    // non-null error disables create. onCreate gets the text with leading and trailing spaces
    // trimmed.
    val error = validateProfileName(name.value, names)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.rules_tab_add_profile)) },
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                singleLine = true,
                label = { Text(stringResource(R.string.rules_profile_name)) },
                modifier = Modifier.testTag("rules_new_profile_name"),
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onCreate(name.value.trim()) },
                enabled = error == null,
                modifier = Modifier.testTag("rules_new_profile_create"),
            ) { Text(stringResource(R.string.rules_tab_create)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) }
        },
    )
}
