package com.zenrobex.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.AppState
import app.data.AppStateRepository
import app.data.ProfileDetailsDto
import app.data.remote.ApiClient
import app.data.remote.RegisterRequest
import app.gk.state.GkViewModel
import app.mileage.workDate
import app.mileage.workStartInstant
import app.offer.TokenStoreFactory
import app.offers.Country
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/**
 * Test helper: the app as installed, pointed at [StubBackend]. [start] runs the stub and sets the
 * app's base-URL and module-key settings to it; [signedIn] registers an account on the stub and
 * stores its session and the app state the way sign-in and onboarding leave them; [launch] opens
 * MainActivity (optionally with a deep link) and waits until the root view model is ready.
 */
class AppHarness(private val rule: ComposeTestRule) {
    val context: Context = ApplicationProvider.getApplicationContext()
    val backend = StubBackend()

    fun start() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        System.setProperty("zenrobex.modules.trustedKeys", backend.moduleKeyEntry)
    }

    fun stop() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        System.clearProperty("zenrobex.modules.trustedKeys")
        backend.stop()
    }

    /** Registers [email] on the stub, keeps its tokens, and stores [state] (default: onboarded, Canada). */
    fun signedIn(
        email: String = "driver@example.com",
        state: (AppState) -> AppState = { it },
    ): AppState = runBlocking {
        val client = ApiClient(OkHttpClient(), TokenStoreFactory(context), { "en" }, backend.baseUrl)
        client.register(RegisterRequest(email = email, password = "secret-pass", locale = "en", country = Country.CA))
        val stored = state(
            minimalState().copy(onboardingDone = true, account = ProfileDetailsDto(email = email, country = Country.CA)),
        )
        AppStateRepository(context).applyUpdate(stored)
        stored
    }

    /** The app state as the repository holds it now. */
    fun state(): AppState = runBlocking { AppStateRepository(context).fetchConfig()!! }

    fun launch(deepLink: String? = null): Pair<ActivityScenario<MainActivity>, GkViewModel> {
        val scenario = if (deepLink == null) {
            ActivityScenario.launch(MainActivity::class.java)
        } else {
            ActivityScenario.launch<MainActivity>(
                Intent(Intent.ACTION_VIEW, android.net.Uri.parse(deepLink)).setClass(context, MainActivity::class.java),
            )
        }
        lateinit var viewModel: GkViewModel
        scenario.onActivity { activity -> viewModel = activity.viewModel.value }
        // waitUntil alone does not always run the main looper under Robolectric, so replies that
        // background threads post to it would wait there: each check runs it first.
        rule.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.isReady.value
        }
        rule.waitForIdle()
        return scenario to viewModel
    }

    /** Saves the activity's window as target/screenshots/[name].png for a person to look at. */
    fun save(scenario: ActivityScenario<MainActivity>, name: String) {
        scenario.onActivity { activity ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    companion object {
        const val MINIMAL_STATE = """{"themeMode":"SYSTEM","onboardingDone":false,"workerProfile":"DRIVER",""" +
            """"country":"CA","selectedPlatforms":[],"mileageEnabled":false,"grantedPermissions":[],""" +
            """"quickMinPrice":0.0,"quickMinPerKm":0.0,"quickMaxPickupKm":0.0,"serviceState":"OFF",""" +
            """"policy":{"preset":"ADVISOR","onGood":"ASK","onConsider":"ASK","onBad":"ASK","delaySec":3},""" +
            """"activeProfileId":"","profiles":[],"zones":[],"entitlement":{"plan":"FREE","period":"MONTHLY","channel":"PLAY"}}"""

        fun minimalState(): AppState = AppStateRepository.decode(MINIMAL_STATE)!!

        /**
         * A time [daysAgo] work days back (they start at [startHour], 4 o'clock by default), so that
         * today's, this week's and this month's offers stay so at any time: today's lie [share] of
         * the way from the work day's start to now, earlier days' an hour after their start.
         */
        fun workDayMillis(daysAgo: Int, share: Double = 0.5, startHour: Int = 4): Long {
            val now = Instant.now()
            val zone = ZoneId.systemDefault()
            val start = workStartInstant(startHour, workDate(now, zone, startHour).minusDays(daysAgo.toLong()), zone)
            if (daysAgo > 0) return start.plus(Duration.ofHours(1)).toEpochMilli()
            return start.toEpochMilli() + ((now.toEpochMilli() - start.toEpochMilli()) * share).toLong()
        }

        /** Runs the main looper, as the system does, until [done] (for jobs that run outside Compose). */
        fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                Thread.sleep(5)
            }
        }
    }
}
