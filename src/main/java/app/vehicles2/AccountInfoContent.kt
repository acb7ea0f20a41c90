package app.vehicles2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.ui.components.PrimaryButton

/** Screen content holding the account info save button. */
fun AccountInfoContent(
    onSave: () -> Unit,
    hasValues: Boolean,
    isLoading: Boolean,
): @Composable ColumnScope.() -> Unit = {
    val saveLabel = stringResource(2131886154)
    PrimaryButton(
        text = saveLabel,
        onClick = onSave,
        modifier = Modifier.testTag("account_info_save"),
        enabled = hasValues,
        disabledAlpha = 0.4f,
        loading = isLoading,
    )
}
