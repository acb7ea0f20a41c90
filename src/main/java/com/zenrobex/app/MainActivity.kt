/*
 * The app's single activity: hosts the Compose UI (the root screen app.screens.MainScreen with the
 * navigation host) in the shape of a Hilt activity. Its activity component comes from the
 * activity-retained component (Hilt's ActivityComponentManager over app/di), its pushHandler and
 * offerCoordinator are injected once a context is available (app/di/ActivityCallback kind 0), and
 * its default ViewModel factory is Hilt's, so hiltViewModel() and viewModels() build the view
 * models of app/di/ProviderSwitch. Deep links (ACTION_VIEW with a data URI) arrive in the
 * launching intent or, as the activity is singleTop, in onNewIntent, and wait in deepLinkState
 * until the root screen has handled them.
 */
package com.zenrobex.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import app.push.PushRegistration
import app.di.ActivityCallback
import app.gk.state.GkViewModel
import app.offer2.ReaderStateHolder
import app.screens.MainScreen
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

class MainActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    /** Set by the inject listener before the fields below are filled. */
    @JvmField
    var injected = false

    /** Registers the device's push token with the server. */
    @JvmField
    var pushHandler: PushRegistration? = null

    @JvmField
    var offerCoordinator: ReaderStateHolder? = null

    /** The root view model, shared by the root screen and the screens it passes it to. */
    val viewModel: Lazy<GkViewModel> = viewModels()

    /** The deep link waiting to be handled; the root screen clears it once it has navigated. */
    val deepLinkState: MutableState<Uri?> = mutableStateOf(null)

    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Kind 0 injects the fields on the first available context. AppCompatActivity registers
        // the delegate set-up that ActivityCallback kind 1 performs itself, in its constructor.
        addOnContextAvailableListener(ActivityCallback(this, 0))
    }

    override fun componentManager(): GeneratedComponentManager<*> = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The activity component (app/di/FeatureFlagProvider). */
    fun c(): Any = generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
            if (it.isInvalid) {
                it.setExtras(defaultViewModelCreationExtras)
            }
        }
        // A recreated activity has already handled the link of its launching intent.
        if (savedInstanceState == null) {
            deepLinkState.value = deepLinkOf(intent)
        }
        val startLink = intent?.dataString.orEmpty()
        setContent {
            val onDeepLinkHandled = remember(this) { { deepLinkState.value = null } }
            MainScreen(viewModel.value, startLink, deepLinkState.value, onDeepLinkHandled)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        deepLinkOf(intent)?.let { deepLinkState.value = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    private fun deepLinkOf(intent: Intent?): Uri? =
        if (intent?.action == Intent.ACTION_VIEW) intent.data else null
}
