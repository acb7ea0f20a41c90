/*
 * Drives the app's push handling, push-token registration and module sync end to end under
 * Robolectric, against the stub backend that AppHarness starts. Before each test the harness
 * starts and a StubPushTokens becomes PushTokens.source, and stop undoes both in reverse order.
 * Push tests build GkMessagingService directly and feed it RemoteMessages. They then poll with
 * idleUntil on the shadow NotificationManager, on stores taken from the Hilt component, or on the
 * service's log. Tests that need UI state go through launch, which starts MainActivity and waits
 * until its view model reports ready.
 */
package app.push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.di.AppComponent
import app.gk.state.GkViewModel
import app.offers.Platform
import app.offers.Verdict
import com.google.firebase.messaging.RemoteMessage
import com.zenrobex.app.AppHarness
import com.zenrobex.app.AppHarness.Companion.idleUntil
import com.zenrobex.app.MainActivity
import com.zenrobex.app.service.GkMessagingService
import dagger.hilt.EntryPoints
import java.time.Instant
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowLog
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
    /**
     * Looked up again on every read instead of cached, so it always resolves against the context
     * the harness holds at that moment.
     */
    private val component get() = EntryPoints.get(app.context, AppComponent::class.java)

    @Before
    fun start() {
        app.start()
        // The stub stays the token source for the whole test; the sign-in test reads its current
        // value back.
        PushTokens.source = tokens
    }

    @After
    fun stop() {
        // Null when the test never called launch; closed before app.stop so the activity ends
        // while the harness is still up.
        scenario?.close()
        PushTokens.source = null
        app.stop()
    }

    private fun launch(): GkViewModel {
        // Stored at once so stop can close it even if a later assertion fails.
        val launched = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
        lateinit var viewModel: GkViewModel
        // onActivity runs the block on the main thread and returns once it is done, so viewModel
        // is set before the wait below reads it.
        launched.onActivity { viewModel = it.viewModel.value }
        // Up to 30 seconds for isReady; callers read view-model state only after this has passed.
        idleUntil(30_000) { viewModel.isReady.value }
        return viewModel
    }

    @Test
    fun modulePushPostsItsNoticeWithItsLinkAndUnknownPushesAreDropped() {
        app.signedIn("push@example.com")
        // Posting needs this permission on the shadow app; the module-update test shows notices
        // are held back without it.
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(GkMessagingService::class.java).create().get()
        val notifications = shadowOf(app.context.getSystemService(NotificationManager::class.java))
        // The first push has a type the test expects to be ignored; the second marks LYFT as
        // interrupted and should post on the modules channel.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("type" to "something_new", "platform" to "LYFT")).build())
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("type" to "interrupted", "platform" to "LYFT")).build())
        // Only the modules channel: the app's periodic reminder run may post a reminder meanwhile.
        idleUntil { notifications.allNotifications.any { it.channelId == "modules" } }
        // single fails if the ignored push had also posted on the modules channel, which is how
        // that push is shown to be dropped.
        val posted = notifications.allNotifications.single { it.channelId == "modules" }
        // The notice opens a maintenance deep link ending in the platform name, here LYFT.
        assertEquals("zenrobex://maintenance/LYFT", shadowOf(posted.contentIntent).savedIntent.dataString)
        val notices = component.pageCacheProvider.get().stateFlow
        // Asserted without waiting, because the notice seen above is taken as proof that the
        // interrupted push was fully handled.
        assertTrue(Platform.LYFT in notices.value.interrupted)
        // Reading is back: the platform's interruption mark is cleared.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("type" to "on_screen", "platform" to "LYFT")).build())
        // Polled rather than asserted, since the on_screen push is handled asynchronously.
        idleUntil { Platform.LYFT !in notices.value.interrupted }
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
        // The token the stub last handed out; !! fails here if sign-in never fetched one.
        val token = tokens.current!!
        // The backend must hold exactly one device for this email, and its pushToken field must
        // equal the token as a JSON string.
        assertEquals(JsonPrimitive(token), app.backend.devices(email).values.single()["pushToken"])
        // What the account screen's sign-out runs.
        viewModel.signOut()
        // Sign-out blanks the field to an empty JSON string instead of removing the device; single
        // also checks that no second device appeared.
        idleUntil { app.backend.devices(email).values.single()["pushToken"] == JsonPrimitive("") }
        // The token the server knew is dropped on the device too.
        idleUntil { tokens.current != token }
    }

    /**
     * Builds a data-only message from the given pairs, with the same sender as the messages built
     * inline above.
     */
    private fun push(vararg data: Pair<String, String>) = RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build()

    /** Waits until the service has logged [text] [times] times (its outcome of a push). */
    private fun logged(text: String, times: Int = 1) =
        idleUntil { ShadowLog.getLogsForTag("GkMessaging").count { text in it.msg } >= times }

    @Test
    fun offerPushIsAddedWithTheLiveStateWhileSignedInAndDroppedWhenSignedOut() {
        app.signedIn("offers@example.com")
        val service = Robolectric.buildService(GkMessagingService::class.java).create().get()
        // Taken before the push so the later wait can tell that handling the offer refreshed the
        // live snapshots.
        val live = component.liveSnapshotStoreProvider.get()
        val before = live.snapshots.value.updatedAt
        // Fields shared by both offer pushes; only id differs, so the history shows which push was
        // recorded.
        val offer = arrayOf("type" to "offer", "platform" to "UBER", "price" to "14.5", "tripKm" to "6.2", "verdict" to "GOOD")
        service.onMessageReceived(push("id" to "o-1", *offer))
        val history = component.offerEarningsStoreProvider.get()
        // Loading pending records since the epoch returns everything recorded; runBlocking lets
        // idleUntil poll the suspending call from the test thread.
        val recorded = { runBlocking { history.loadPendingSince(Instant.EPOCH) } }
        idleUntil { recorded().isNotEmpty() }
        // single fails if the push was recorded twice.
        val entry = recorded().single().record
        assertEquals("o-1", entry.offer.id)
        // The price arrives as the string 14.5 and must become the double 14.5 exactly (delta 0).
        assertEquals(14.5, entry.offer.price, 0.0)
        assertEquals(Verdict.GOOD, entry.evaluation.verdict)
        idleUntil { live.snapshots.value.updatedAt.isAfter(before) }
        // Signed out, no handler takes an offer.
        runBlocking { component.sessionStoreProvider.get().clearSession() }
        service.onMessageReceived(push("id" to "o-2", *offer))
        // The service's log line is the only sign that the second push has been handled at all.
        logged("Push of type offer dropped")
        // Still only o-1: the offer pushed while signed out added nothing.
        assertEquals(listOf("o-1"), recorded().map { it.record.offer.id })
    }

    @Test
    fun moduleUpdatePushIsPostedOnceAndParkedWhileNotificationsAreNotAllowed() {
        // No sign-in and no notification permission yet; the permission is granted partway
        // through.
        val service = Robolectric.buildService(GkMessagingService::class.java).create().get()
        val notifications = shadowOf(app.context.getSystemService(NotificationManager::class.java))
        val update = { platform: String, version: String ->
            push("type" to "module_updated", "platform" to platform, "version" to version, "notify" to "true", "note_en" to "Reads tips again.")
        }
        // Without the notification permission the notice is parked.
        service.onMessageReceived(update("BOLT", "1.0"))
        logged("BOLT@1.0: DEFERRED")
        // Nothing may be posted while the notice is parked.
        assertTrue(notifications.allNotifications.isEmpty())
        // Once notices can be posted, the parked one goes out with the next push, which is shown.
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // After the grant, this push makes the parked BOLT notice go out along with its own LYFT
        // notice.
        service.onMessageReceived(update("LYFT", "2.1"))
        logged("LYFT@2.1: SHOWN")
        assertEquals(2, notifications.allNotifications.size)
        // Notices are looked up by tag module_update_ plus platform and id 41.
        assertEquals("modules", notifications.getNotification("module_update_BOLT", 41).channelId)
        // The note_en field becomes the notice's text.
        assertEquals("Reads tips again.", shadowOf(notifications.getNotification("module_update_LYFT", 41)).contentText)
        // The same version again posts nothing.
        app.context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        service.onMessageReceived(update("LYFT", "2.1"))
        logged("LYFT@2.1: DUPLICATE")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun moduleWhoseSignatureDoesNotVerifyIsNotInstalled() {
        // SKIP's first spec is served without a signature; the others are signed.
        app.backend.publishModule(Platform.SKIP, app.backend.sampleModuleSpec(Platform.SKIP, "1.0.0"), signed = false)
        app.signedIn("modules@example.com")
        val viewModel = launch()
        // A spec for UBER shows that a sync has finished, so the SKIP checks below do not race it.
        idleUntil { viewModel.modules.value.specs[Platform.UBER] != null }
        assertEquals("1.0.0", viewModel.modules.value.specs[Platform.UBER]?.version)
        // The failed check leaves SKIP with a health entry and no installed spec.
        assertEquals(true, Platform.SKIP in viewModel.modules.value.health)
        assertNull(viewModel.modules.value.specs[Platform.SKIP])
    }
}
