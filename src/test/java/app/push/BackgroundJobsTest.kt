package app.push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.di.AppComponent
import app.gk.state.GkViewModel
import app.offers.Platform
import com.google.firebase.messaging.RemoteMessage
import com.zenrobex.app.AppHarness
import com.zenrobex.app.AppHarness.Companion.idleUntil
import com.zenrobex.app.MainActivity
import com.zenrobex.app.service.GkMessagingService
import dagger.hilt.EntryPoints
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.firebase.StubPushTokens

/** The app's background jobs against the stub backend: push messages, the push token, module sync. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BackgroundJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    private val tokens = StubPushTokens()
    private var scenario: ActivityScenario<MainActivity>? = null
    private val component get() = EntryPoints.get(app.context, AppComponent::class.java)

    @Before
    fun start() {
        app.start()
        PushTokens.source = tokens
    }

    @After
    fun stop() {
        scenario?.close()
        PushTokens.source = null
        app.stop()
    }

    private fun launch(): GkViewModel {
        val launched = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
        lateinit var viewModel: GkViewModel
        launched.onActivity { viewModel = it.viewModel.value }
        idleUntil(30_000) { viewModel.isReady.value }
        return viewModel
    }

    @Test
    fun modulePushPostsItsNoticeWithItsLinkAndUnknownPushesAreDropped() {
        app.signedIn("push@example.com")
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(GkMessagingService::class.java).create().get()
        val notifications = shadowOf(app.context.getSystemService(NotificationManager::class.java))
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("type" to "something_new", "platform" to "LYFT")).build())
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("type" to "on_screen", "platform" to "LYFT")).build())
        idleUntil { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("modules", posted.channelId)
        assertEquals("zenrobex://maintenance/LYFT", shadowOf(posted.contentIntent).savedIntent.dataString)
        assertTrue(Platform.LYFT in component.pageCacheProvider.get().stateFlow.value.interrupted)
    }

    @Test
    fun signingInRegistersThePushTokenAndSigningOutClearsIt() {
        val email = "token@example.com"
        app.signedIn(email)
        val viewModel = launch()
        // What the sign-in screen's button runs.
        var signedIn = false
        viewModel.signIn(email, "secret-pass") { signedIn = true }
        idleUntil { signedIn }
        val token = tokens.current!!
        assertEquals(JsonPrimitive(token), app.backend.devices(email).values.single()["pushToken"])
        // What the account screen's sign-out runs.
        viewModel.signOut()
        idleUntil { app.backend.devices(email).values.single()["pushToken"] == JsonPrimitive("") }
        // The token the server knew is dropped on the device too.
        idleUntil { tokens.current != token }
    }

    @Test
    fun moduleWhoseSignatureDoesNotVerifyIsNotInstalled() {
        // SKIP's first spec is served without a signature; the others are signed.
        app.backend.publishModule(Platform.SKIP, app.backend.sampleModuleSpec(Platform.SKIP, "1.0.0"), signed = false)
        app.signedIn("modules@example.com")
        val viewModel = launch()
        idleUntil { viewModel.modules.value.specs[Platform.UBER] != null }
        assertEquals("1.0.0", viewModel.modules.value.specs[Platform.UBER]?.version)
        assertEquals(true, Platform.SKIP in viewModel.modules.value.health)
        assertNull(viewModel.modules.value.specs[Platform.SKIP])
    }
}
