/*
 * Gathers small Compose and kotlinx.serialization helpers. One composable wraps the action
 * dispatcher in the view model's theme, and another turns the view model's status and error
 * messages into toasts. Three plain functions build list, map and nullable serializers from a
 * given serializer. The composables read view-model state during composition, so they recompose
 * when that state changes; the serializer builders share no state.
 */
package app.schedule.ui

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.gk.state.GkViewModel
import app.main.ActionDispatcher
import app.theme.AppTheme
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

object ComposeHelpers {

    @Composable
    fun displayUriContent(
        vm: GkViewModel,
        value: String?,
        dependency: Uri?,
        checkAction: (() -> Unit)?,
    ) {
        AppTheme(vm.themeMode()) {
            ActionDispatcher(vm, value, dependency, checkAction)
        }
    }

    fun <T> createListSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> {
        return ListSerializer(elementSerializer)
    }

    @Composable
    fun renderStatusFields(
        source: GkViewModel,
    ) {
        val localContext = LocalContext.current
        val statusField = source.statusMessage.value
        // The text is resolved here during composition because stringResource is composable and
        // cannot be called inside the effect below.
        val key = if (statusField == null) null else stringResource(statusField.messageRes)
        // The effect is keyed on the message object, so a toast appears once per new message, and
        // setting an equal message again does not repeat it. A null message shows nothing.
        LaunchedEffect(statusField) {
            if (key != null) {
                Toast.makeText(localContext, key, Toast.LENGTH_SHORT).show()
            }
        }
        val errorField = source.fatalError
        LaunchedEffect(errorField) {
            if (errorField != null) {
                Toast.makeText(localContext, errorField, Toast.LENGTH_LONG).show()
            }
        }
    }

    // Returns the serializer itself when its descriptor already accepts null.
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> asNullableSerializer(anyValue: KSerializer<T>): KSerializer<T?> {
        if (anyValue.descriptor.isNullable) {
            return anyValue as KSerializer<T?>
        }
        return anyValue.nullable
    }

    fun <V> createMapSerializer(valueSerializer: KSerializer<V>): KSerializer<Map<String, V>> {
        // Map keys are always encoded with the plain String serializer, so only the value
        // serializer varies.
        return MapSerializer(String.serializer(), valueSerializer)
    }
}
