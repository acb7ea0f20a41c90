package app.push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.RemoteMessage
import com.zenrobex.app.service.GkMessagingService
import org.robolectric.Robolectric
import com.zenrobex.app.AppHarness
import com.zenrobex.app.AppHarness.Companion.idleUntil
import com.zenrobex.app.ZenrobexApp
import com.zenrobex.app.service.reminders.DigestReminderWorker
import java.time.Instant
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Reminder notifications run by WorkManager, and support-reply pushes, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RemindersAndSupportPushTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    private val zone = TimeZone.getDefault()
    private lateinit var scheduled: WorkInfo
    private val notifications get() = shadowOf(app.context.getSystemService(NotificationManager::class.java))

    @Before
    fun start() {
        app.start()
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The app schedules the reminder worker when it starts; the tests run it themselves.
        val work = WorkManager.getInstance(app.context)
        scheduled = work.getWorkInfosForUniqueWork(ZenrobexApp.REMINDERS_WORK).get().single()
        work.cancelUniqueWork(ZenrobexApp.REMINDERS_WORK).result.get()
    }

    @After
    fun stop() {
        TimeZone.setDefault(zone)
        // WorkManager keeps one instance per process; the next test's app starts its own over its new context.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        app.stop()
    }

    /** Makes the local time now [hour] o'clock (the app's clock is the system zone's). */
    private fun localHour(hour: Int) {
        val utc = Instant.now().atZone(ZoneOffset.UTC).hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((hour - utc + 36) % 24 - 12)))
    }

    /** One run of the reminder worker through WorkManager, as its periodic request runs it. */
    private fun runReminders() {
        val work = WorkManager.getInstance(app.context)
        val request = OneTimeWorkRequestBuilder<DigestReminderWorker>().build()
        work.enqueue(request)
        idleUntil { work.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun dueReminderIsPostedInItsChannelAndRecordedSoItIsSentOnce() {
        assertTrue(!scheduled.state.isFinished)
        // Onboarded, reading (accessibility) off, at noon: the accessibility-off reminder is due.
        app.signedIn("remind@example.com")
        localHour(12)
        runReminders()
        val posted = notifications.allNotifications.single()
        assertEquals("shift_reminders", posted.channelId)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(posted.contentIntent).savedIntent.action)
        // The send is recorded, so the next run the same day posts nothing more.
        assertEquals(1, app.state().weeklyReminderEpochsMs.size)
        app.context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        runReminders()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun noReminderInQuietHours() {
        app.signedIn("quiet@example.com")
        localHour(23)
        runReminders()
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(null, app.state().lastReminderEpochMs)
    }

    @Test
    fun supportReplyPushPostsANotificationThatOpensItsConversation() {
        app.signedIn("support@example.com")
        val service = Robolectric.buildService(GkMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm")
                .setData(mapOf("type" to "support_reply", "conversation_id" to "c-42", "body" to "We fixed it."))
                .build(),
        )
        idleUntil { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("support", posted.channelId)
        assertEquals("app://support/chat/c-42", shadowOf(posted.contentIntent).savedIntent.dataString)
    }
}
