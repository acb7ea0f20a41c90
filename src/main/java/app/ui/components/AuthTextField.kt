/*
 * The outlined text field of the account forms. A label row (with an optional action at its end)
 * sits above the field; passwords are masked with an optional show/hide toggle; the field's state
 * colors its outline (valid or error) and the supporting text under it. The Done or Next key runs
 * onImeAction when one is given. The content type names what the field holds (Compose 1.7 has no
 * semantics property to hand it to autofill).
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.icons.FieldState
import app.ui.theme.GkDimens
import app.ui.theme.LocalGkColors
import app.ui.theme.LocalGkTypography

@Composable
fun AuthTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: (() -> Unit)? = null,
    isPassword: Boolean = false,
    enabled: Boolean = true,
    showToggle: Boolean = false,
    supportingText: String? = null,
    state: FieldState = FieldState.NEUTRAL,
    testTag: String = "",
    contentType: AutofillType? = null,
    singleLine: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    labelAction: (@Composable () -> Unit)? = null,
) {
    val colors = LocalGkColors.current
    val typography = LocalGkTypography.current
    var visible by rememberSaveable { mutableStateOf(false) }
    val accent = when (state) {
        FieldState.NEUTRAL -> colors.line
        FieldState.VALID -> colors.good.color
        FieldState.ERROR -> colors.bad.color
    }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, color = colors.textSecondary, style = typography.label)
            labelAction?.invoke()
        }
        val fieldModifier = Modifier
            .fillMaxWidth()
            .testTag(testTag)
        // The show/hide toggle replaces the trailing icon of a password field when it is asked for.
        val trailing: (@Composable () -> Unit)? = if (isPassword && showToggle) {
            {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    trailingIcon?.invoke()
                    IconButton(onClick = { visible = !visible }, enabled = enabled, modifier = Modifier.testTag(testTag + "_toggle")) {
                        Icon(Icons.Filled.Lock, contentDescription = null, tint = if (visible) colors.brandText else colors.textTertiary)
                    }
                }
            }
        } else {
            trailingIcon
        }
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier,
            enabled = enabled,
            singleLine = singleLine,
            textStyle = typography.fieldText,
            trailingIcon = trailing,
            isError = state == FieldState.ERROR,
            visualTransformation = if (isPassword && !visible) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            keyboardActions = KeyboardActions(onDone = { onImeAction?.invoke() }, onNext = { onImeAction?.invoke() ?: defaultKeyboardAction(ImeAction.Next) }),
            shape = RoundedCornerShape(GkDimens.cornerRadius),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.textPrimary,
                unfocusedTextColor = colors.textPrimary,
                disabledTextColor = colors.textDisabled,
                focusedContainerColor = colors.surface,
                unfocusedContainerColor = colors.surface,
                disabledContainerColor = colors.surface,
                errorContainerColor = colors.surface,
                focusedBorderColor = if (state == FieldState.NEUTRAL) colors.brand else accent,
                unfocusedBorderColor = accent,
                errorBorderColor = accent,
                cursorColor = colors.brand,
            ),
        )
        if (supportingText != null) {
            Text(
                supportingText,
                color = if (state == FieldState.ERROR) accent else colors.textTertiary,
                style = typography.caption,
            )
        }
    }
}

