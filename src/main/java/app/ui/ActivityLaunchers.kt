/*
 * Holds two helpers. One walks a Context chain to its Application and asks ViewModelFactories for
 * a view model. The other is a composable that registers an activity-result callback with the
 * current registry under a key that survives recreation, and returns a launcher that stays the
 * same object across recompositions.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import java.util.UUID

object ActivityLaunchers {
    fun getApplicationViewModel(context: Context, modelClass: Class<*>): Any {
        val applicationContext = context.applicationContext
        val application = if (applicationContext is Application) {
            applicationContext
        } else {
            // Unwrap the context chain until the Application itself is reached
            var unwrapped = applicationContext
            // The first check looks at applicationContext itself. The loop then follows
            // baseContext until it reaches an Application, and throws if the chain ends at
            // something that is not a ContextWrapper.
            do {
                if (unwrapped !is ContextWrapper) {
                    throw IllegalStateException(
                        "Could not find an Application in the given context: $applicationContext"
                    )
                }
                unwrapped = unwrapped.baseContext
            } while (unwrapped !is Application)
            unwrapped as Application
        }

        return ViewModelFactories.get(application, modelClass)
    }
    
    @Composable
    fun rememberActivityLauncher(
        contract: ActivityContract,
        onResult: (Any?) -> Unit,
    ): ActivityLauncher {
        rememberUpdatedState(contract)
        // The registered callback reads this state, so it always calls the newest onResult without
        // registering again.
        val currentOnResult by rememberUpdatedState(onResult)

        // rememberSaveable keeps this key across configuration changes and saved-state restores,
        // so the callback registers again under the same key that a pending result is addressed
        // to.
        val key = rememberSaveable { UUID.randomUUID().toString() }

        val registry =
            checkNotNull(LocalActivityResultRegistryOwner.current) {
                "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner"
            }.activityResultRegistry

        val resultHolder = remember { ActivityResultHolder() }

        // The launcher works through the holder, so the caller's launcher stays valid while the
        // effect below swaps the registration inside it.
        val launcher = remember { ActivityLauncher(resultHolder) }

        // A change of registry, key or contract disposes the old effect, which unregisters the
        // previous callback, and then registers a new one.
        DisposableEffect(registry, key, contract) {
            resultHolder.launcher = registry.register(key, contract) { currentOnResult(it) }
            onDispose { resultHolder.unregister() }
        }

        return launcher
    }
}
