/*
 * Shows a save button and a second button side by side. The save button passes the mode and the
 * six field states to the repository, and the second button only forwards to the caller's onClick.
 */
package app.rules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.PrimaryButton
import app.components.SecondaryButton
import app.data.RuleRepository
import app.domain.RuleMode

/**
 * Row of two equally wide buttons: the first saves the entered fields, the second runs [onClick].
 */
@Composable
internal fun ColumnScope.ButtonsContent(
    nameState: MutableState<String>,
    repository: RuleRepository,
    mode: RuleMode,
    emailState: MutableState<String>,
    phoneState: MutableState<String>,
    addressState: MutableState<String>,
    cityState: MutableState<String>,
    zipState: MutableState<String>,
    onClick: () -> Unit,
) {
    // Both buttons take weight 1, so they split the width left after the 10 dp gap equally.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The lambda reads each state's value at click time, so the repository gets whatever the
        // fields hold then, in this argument order. It neither clears the states nor calls
        // onClick.
        PrimaryButton(
            text = stringResource(2131886152),
            onClick = {
                repository.save(
                    mode,
                    nameState.value,
                    emailState.value,
                    phoneState.value,
                    addressState.value,
                    cityState.value,
                    zipState.value,
                )
            },
            modifier = Modifier.weight(1f),
        )
        SecondaryButton(
            text = stringResource(2131887294),
            onClick = onClick,
            modifier = Modifier.weight(1f),
        )
    }
}
