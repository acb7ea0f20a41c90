/*
 * Hosts navigation screen content in Compose: one function exposes a back-stack entry as the
 * view-model store, lifecycle owner and saved-state owner for its subtree, and another gets a view
 * model from the current store owner and hands the screen content to a saveable-state holder's
 * provider. Both use the same restartable pattern. Each parameter adds a changed or unchanged bit
 * to the flags, the body is skipped only when nothing changed and the composer allows skipping,
 * and a registered update scope calls the function again with the low bit of changed set.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.di.ComposeContent
import app.offers.RuleProfile
import app.schedule.ui.createViewModel
import java.lang.ref.WeakReference

@Composable
fun ProvideCompositionLocals(entry: NavBackStackEntry, content: SaveableStateHolder, contentArg: ComposableLambda, composer: Composer, changed: Int) {
    composer.startRestartGroup(233973821)
    // Entry and content each add one of two bits, depending on whether the composer sees a new
    // instance. The body runs again unless the masked result matches the all-unchanged pattern and
    // the composer is skipping.
    if ((((if (composer.changedInstance(entry)) 4 else 2) or changed or (if (composer.changedInstance(content)) 32 else 16)) and 147) !=
        146 || !composer.skipping) {
        // All three owners are the same entry, so view models, lifecycle observers and saved state
        // inside content are scoped to this back-stack entry rather than to an owner further up.
        CompositionLocalProvider(
            arrayOf<ProvidedValue<*>>(
                LocalViewModelStoreOwner.provides(entry),
                LocalLifecycleOwner.provides(entry),
                LocalSavedStateRegistryOwner.provides(entry)
            ), composableLambda(composer, 1808964477, true, ComposeContent(
                2,
                content,
                contentArg
            )), composer, 56)
    } else {
        composer.skipToGroupEnd()
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        // When this scope recomposes, the same arguments are passed again with the low bit of
        // changed set.
        updateScope.updateScope { nextComposer, _ ->
            ProvideCompositionLocals(entry, content, contentArg, nextComposer, changed or 1)
        }
    }
}

@Composable
fun BindViewModel(content: SaveableStateHolder, contentArg: ComposableLambda, composer: Composer, changed: Int) {
    composer.startRestartGroup(832919318)
    val flags = (if (composer.changedInstance(content)) 4 else 2) or changed or (if (composer.changedInstance(contentArg)) 32 else 16)
    if ((flags and 19) != 18 || !composer.skipping) {
        // The initializer is created once and kept in the slot table, so every recomposition hands
        // the same function instance to the factory builder.
        var factory = composer.rememberedValue()
        if (factory == Composer.Empty) {
            factory = Function1Holder(25)
            composer.updateRememberedValue(factory)
        }
        val viewModelInitializer = factory as (CreationExtras) -> a2.a_2
        val currentOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val clazz = a2.a_2::class
        val initializerBuilder = InitializerViewModelFactoryBuilder()
        initializerBuilder.addInitializer(a2.a_2::class, viewModelInitializer)
        val initializers = initializerBuilder.build()
        // Owners with a default factory supply their own creation extras. Any other owner gets
        // empty extras, which hold no keys for the initializer to read.
        val extras = if (currentOwner is HasDefaultViewModelProviderFactory) {
            currentOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val viewModel = createViewModel(currentOwner, clazz, initializers, extras) as a2.a_2
        val delegatingHost = a4.i_2()
        // The holder is held through a WeakReference, so the view model, which can outlive this
        // composition, does not keep it reachable.
        delegatingHost.f = WeakReference(content)
        viewModel.c = delegatingHost
        content.SaveableStateProvider(viewModel.b, contentArg, composer, flags shl 6 and 896 or (flags and 112))
    } else {
        composer.skipToGroupEnd()
    }
    val updateScope = composer.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope { nextComposer, _ ->
            BindViewModel(content, contentArg, nextComposer, changed or 1)
        }
    }
}

/**
 * A null schedule and a null windows list both give an empty list, so callers can iterate without
 * null checks.
 */
fun RuleProfile.itemsOrEmpty(): List<Any?> {
    return schedule?.windows ?: emptyList()
}
