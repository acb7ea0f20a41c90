/*
 * The two dialogs of the dashboard's to-dos (app/ui/AccountScreensKt.kt): AddTaskSheet asks for a
 * title and hands a new task back, TaskSheet shows one task with a button that marks it done.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.gk.state.GkViewModel
import app.offers.ServiceTask
import app.ui.GkDialog
import app.ui.theme.GkPalettes
import app.ui.theme.LocalGkTypography
import java.time.Instant
import java.util.UUID

/**
 * The typed title lives in rememberSaveable state, so it survives a configuration change while the
 * dialog is up. The sheet never closes itself: the caller removes it after onSave or onDismiss.
 */
@Composable
fun AddTaskSheet(vm: GkViewModel, onSave: (ServiceTask) -> Unit, onDismiss: () -> Unit) {
    // It starts empty, so the save button is disabled until something other than spaces is typed.
    var title by rememberSaveable { mutableStateOf("") }
    GkDialog(onDismiss = onDismiss) {
        Column {
            Text(stringResource(R.string.task_add_title), color = GkPalettes.typefaces.current.textPrimary, style = LocalGkTypography.current.titleSmall)
            Spacer(Modifier.height(12.dp))
            // Whatever is typed is saved trimmed, under a fresh random UUID and the current
            // instant, so "  Milk " becomes a task titled "Milk".
            OutlinedTextField(value = title, onValueChange = { title = it }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // A blank title adds nothing.
            TextButton(onClick = { onSave(ServiceTask(UUID.randomUUID().toString(), title.trim(), Instant.now())) }, enabled = title.isNotBlank()) {
                Text(stringResource(R.string.task_add_save))
            }
        }
    }
}

/**
 * It only shows the title and reports the tap. Marking the task done and closing the dialog are
 * left to the caller's onDone and onDismiss.
 */
@Composable
fun TaskSheet(vm: GkViewModel, task: ServiceTask, onDone: () -> Unit, onDismiss: () -> Unit) {
    GkDialog(onDismiss = onDismiss) {
        Column {
            Text(task.title, color = GkPalettes.typefaces.current.textPrimary, style = LocalGkTypography.current.titleSmall)
            // The done button hands onDone over unchanged, so the sheet itself changes nothing
            // about the task.
            TextButton(onClick = onDone) { Text(stringResource(R.string.task_done)) }
        }
    }
}
