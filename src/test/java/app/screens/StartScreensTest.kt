package app.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.auth.ui.AuthMode
import app.auth.ui.AuthScreen
import app.data.AppState
import app.data.AppStateRepository
import app.data.ConfigSource
import app.data.ApiClient
import app.data.DeviceInfo
import app.offer.TokenStoreFactory
import app.push.PushRegistration
import app.push.PushTokenState
import app.push.PushTokenStorage
import app.gk.state.GkViewModel
import app.onboarding.WelcomeScreen
import app.theme.AppTheme
import app.ui.theme.ProfileMode
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend

/**
 * The start's first screens render: the email sign-in and sign-up screen and the welcome step, and
 * the root screen opens the start route the code chooses: the welcome step without a backend,
 * sign-in with a backend and no session, the home tab once onboarding is done. Each is saved as a
 * PNG under target/screenshots for a person to look at.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The view model without a backend: sign-in is not offered and nothing is fetched. */
    private fun viewModel() = GkViewModel(AppStateRepository(context), null, null, null, null, null, null, null, null)

    private fun save(name: String): File {
        rule.waitForIdle()
        val root: View = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    @Test
    fun signInScreenRenders() {
        val vm = viewModel()
        rule.setContent { AppTheme(ProfileMode.DARK) { AuthScreen(vm, AuthMode.SIGN_IN, {}) } }
        rule.onNodeWithTag("auth_email").assertExists()
        rule.onNodeWithTag("auth_password").assertExists()
        rule.onNodeWithTag("auth_submit").assertExists()
        rule.onNodeWithText("Forgot password?").assertExists()
        assertTrue(save("start-sign-in").length() > 0)
    }

    @Test
    fun signUpScreenRenders() {
        val vm = viewModel()
        rule.setContent { AppTheme(ProfileMode.LIGHT) { AuthScreen(vm, AuthMode.SIGN_UP, {}) } }
        rule.onNodeWithTag("auth_name").assertExists()
        rule.onNodeWithTag("auth_phone").assertExists()
        rule.onNodeWithText("Create account").assertExists()
        assertTrue(save("start-sign-up").length() > 0)
    }

    @Test
    fun welcomeScreenRenders() {
        val vm = viewModel()
        rule.setContent { AppTheme(ProfileMode.DARK) { WelcomeScreen(rememberNavController(), vm) } }
        rule.onNodeWithText("Get started").assertExists()
        rule.onNodeWithText("I already have an account").assertExists()
        assertTrue(save("start-welcome").length() > 0)
    }

    @Test
    fun rootScreenOpensWelcomeWithoutBackend() {
        val vm = viewModel()
        rule.setContent { MainScreen(vm, "", null, {}) }
        rule.waitUntil(30_000) { vm.isReady.value }
        rule.onNodeWithTag("onboarding_welcome").assertExists()
        assertTrue(save("start-root").length() > 0)
    }

    @Test
    fun rootScreenOpensSignInWithBackendAndNoSession() {
        val backend = StubBackend().start()
        try {
            val client = app.data.remote.ApiClient(OkHttpClient(), TokenStoreFactory(context), { "en" }, backend.baseUrl)
            val device = { DeviceInfo("install-1", "com.zenrobex.app") }
            val noPushToken = object : PushTokenStorage {
                override suspend fun getToken(): String? = null
                override suspend fun deleteToken() {}
            }
            val pushState = object : PushTokenState {
                override suspend fun getPushToken(): String? = null
                override suspend fun setPushToken(token: String?) {}
                override suspend fun setLockscreenPreview(enabled: Boolean) {}
            }
            val api = ApiClient(client, PushRegistration(client, noPushToken, pushState, Duration.ofSeconds(1), device), device)
            val vm = GkViewModel(AppStateRepository(context), api, null, null, null, null, null, null, null)
            rule.setContent { MainScreen(vm, "", null, {}) }
            rule.waitUntil(30_000) { vm.isReady.value }
            rule.onNodeWithTag("auth_submit").assertExists()
            assertTrue(save("start-root-sign-in").length() > 0)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun rootScreenOpensHomeTabOnceOnboarded() {
        // A store of its own, so the finished onboarding does not reach the other tests.
        val stored = MutableStateFlow(viewModel().snapshot().copy(onboardingDone = true))
        val store = object : ConfigSource {
            override fun observe(): Flow<AppState> = stored
            override suspend fun fetchConfig(): AppState = stored.value
            override suspend fun applyUpdate(update: AppState) { stored.value = update }
        }
        val vm = GkViewModel(store, null, null, null, null, null, null, null, null)
        rule.setContent { MainScreen(vm, "", null, {}) }
        rule.waitUntil(30_000) { vm.isReady.value }
        rule.onNodeWithTag("main_bottom_bar").assertExists()
        rule.onNodeWithTag("tab_home").assertExists()
        assertTrue(save("start-root-home").length() > 0)
    }
}
