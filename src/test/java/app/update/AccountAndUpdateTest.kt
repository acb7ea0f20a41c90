/*
 * Exercises the account tab and the self-update flow through Robolectric and Compose against the
 * harness's stub backend. Here `start` only runs the stub; each test calls `signedIn` itself,
 * launches MainActivity, and checks results in three places: the repository's app state, the
 * stub's account record and request log, and what the screen shows. The `shown` and `shownText`
 * helpers wait up to thirty seconds and fail on timeout rather than returning false. The language
 * test recreates the activity with new resource qualifiers. The update tests publish a release on
 * the stub before launch, so the app's release check finds it.
 */
package app.update

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.R
import app.db.queries.OfferRecordEntity
import app.di.AppComponent
import app.offers.DistanceUnit
import app.offers.OfferAction
import app.offers.Platform
import app.offers.Verdict
import app.schedule.ui.upsertAll
import app.ui.theme.ProfileMode
import com.zenrobex.app.AppHarness
import com.zenrobex.app.MainActivity
import com.zenrobex.app.ZenrobexApp
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the app's start: the account tab's settings, account details, language, self-update. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountAndUpdateTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    /**
     * The same address registers the account and later looks it up on the stub.
     */
    private val email = "acct@example.com"

    @Before
    fun start() = app.start()

    @After
    fun stop() = app.stop()

    /**
     * Returns nothing; it acts as a wait that fails the test if the tag never appears.
     */
    private fun shown(tag: String) = rule.waitUntil(30_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
    private fun shownText(text: String, substring: Boolean = false) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Casts the application to ZenrobexApp and its generated component to AppComponent to reach
     * the database directly.
     */
    private val component get() = (app.context as ZenrobexApp).generatedComponent() as AppComponent
    private fun openAccountTab() {
        rule.onNodeWithTag("tab_account").performClick()
        // The distance-unit row appearing marks the account tab's content as loaded.
        shown("account_distance_unit")
    }

    @Test
    fun themeUnitAndWorkDayHourAreSavedAndTheUnitIsShownElsewhere() {
        app.signedIn(email)
        runBlocking {
            // One offer dated inside today's work day, which starts at 6: with the default share
            // of 0.5, a 06:00 start and a 10:00 now give 08:00. The history tab then has a
            // distance to show with its unit.
            component.database.get().offerDao().upsertAll(listOf(OfferRecordEntity(
                "a", Platform.UBER, AppHarness.workDayMillis(0, startHour = 6), 10.0, 1.0, 3, 8.0, 12, 1, 1, false, 4.9, null, null, "Pizza Place",
                null, null, null, null, null, null, Verdict.GOOD, "[]", null, OfferAction.USER_ACCEPT, null, null, "Default", "[]", null, false, null, null,
            )))
        }
        val (scenario, _) = app.launch()
        scenario.use {
            openAccountTab()
            // Before any click, the unit row reads kilometres.
            rule.onNodeWithText(app.context.getString(R.string.distance_unit_km)).assertExists()
            // One click each: the unit row switches to miles, the theme row to dark. The next
            // waits check exactly these values.
            rule.onNodeWithTag("account_distance_unit").performClick()
            rule.onNodeWithTag("account_theme").performClick()
            rule.onNodeWithTag("work_day_start_row").performScrollTo().performClick()
            rule.onNodeWithTag("work_day_start_6").performClick()
            // Each poll advances the looper 100 ms so pending saves run. The first wait checks
            // local state, the second the stub's copy.
            rule.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                app.state().let { it.distanceUnit == DistanceUnit.MI && it.workDayStartHour == 6 && it.themeMode == ProfileMode.DARK }
            }
            rule.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                app.backend.account(email)?.distanceUnit == DistanceUnit.MI
            }
            // The chosen start hour is shown as 06:00.
            rule.onNodeWithText("06:00").assertExists()
            app.save(it, "account-tab")
            rule.onNodeWithTag("tab_history").performClick()
            // History prints distances with a non-breaking space before the unit, so the substring
            // includes it.
            shownText("\u00A0mi", substring = true)
        }
        // Drains tasks left by the closed scenario before the second launch.
        shadowOf(Looper.getMainLooper()).idle()
        // A new activity and view model read the settings back, showing they persisted.
        val (again, vm2) = app.launch()
        again.use {
            assertEquals(DistanceUnit.MI, vm2.distanceUnit())
            assertEquals(6, vm2.workDayStartHour.value)
        }
    }

    @Test
    fun editedNameAndPhoneReachTheStubAndAnEmptyNameIsRefused() {
        app.signedIn(email)
        val (scenario, _) = app.launch()
        scenario.use {
            openAccountTab()
            rule.onNodeWithTag("account_name").performClick()
            shown("account_name_field")
            // `performTextReplacement` replaces the field's whole content rather than appending.
            rule.onNodeWithTag("account_name_field").performTextReplacement("Alex Martin")
            rule.onNodeWithTag("account_phone_field").performTextReplacement("5145550123")
            rule.onNodeWithTag("account_save").performClick()
            rule.waitUntil(30_000) { app.backend.account(email)?.name == "Alex Martin" }
            // The stub holds the ten typed digits with a +1 prefix, as for an account registered
            // in Canada.
            assertEquals("+15145550123", app.backend.account(email)?.phone)
            shown("account_info_saved")
            // Opened again, the screen shows the stored number.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            openAccountTab()
            rule.onNodeWithTag("account_name").performClick()
            shown("account_name_field")
            // The reopened form shows the national number without the prefix.
            rule.onNodeWithTag("account_phone_field").assert(hasText("5145550123"))
            rule.onNodeWithTag("account_name_field").performTextReplacement("  ")
            // A name made only of spaces counts as empty, so save is disabled.
            rule.onNodeWithTag("account_save").assertIsNotEnabled()
        }
    }

    @Test
    fun deletingTheAccountRemovesItOnTheStubAndReturnsToSignIn() {
        app.signedIn(email)
        val (scenario, _) = app.launch()
        scenario.use {
            openAccountTab()
            rule.onNodeWithTag("account_delete").performScrollTo().performClick()
            rule.onNodeWithTag("account_delete_confirm").performClick()
            // Polls until the stub no longer has the account.
            rule.waitUntil(30_000) { app.backend.account(email) == null }
            // The sign-in button appearing shows the app left the signed-in screens.
            shown("auth_submit")
        }
    }

    @Test
    fun signingOutEndsTheSessionOnTheStubAndReturnsToSignIn() {
        app.signedIn(email)
        val (scenario, vm) = app.launch()
        scenario.use {
            openAccountTab()
            rule.onNodeWithTag("account_sign_out").performScrollTo().performClick()
            shown("auth_submit")
            // The view model's account is cleared and the request log holds a logout call.
            assertEquals(null, vm.accountState())
            assertTrue(app.backend.requestLog().any { it.startsWith("POST /v1/auth/logout") })
        }
    }

    /** Chooses [name] on the open language screen and applies its locale as a device would (see below). */
    private fun choose(scenario: ActivityScenario<MainActivity>, name: String, code: String) {
        // `name` is the language as labelled in the current language: "French" in English,
        // "Espagnol" in French, "Inglés" in Spanish.
        rule.onNodeWithText(name).performClick()
        rule.waitUntil(30_000) { app.backend.account(email)?.locale == code }
        // The app-wide locale list, written as language tags, must equal the chosen code.
        assertEquals(code, AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // A device applies the app's locales as a configuration change; Robolectric's
        // LocaleManager only stores them, so the test makes that change.
        RuntimeEnvironment.setQualifiers("+$code")
        // The recreated activity resolves its resources with the added qualifier.
        scenario.recreate()
    }

    /** Goes back from the language screen to the account tab and finds its rows in the chosen language. */
    private fun accountTabShows(scenario: ActivityScenario<MainActivity>, vararg texts: String) {
        // Leaves the language screen for the account tab.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Each text is waited for in turn; one missing text fails by timeout.
        texts.forEach { shownText(it) }
    }

    @Test
    fun choosingALanguageShowsTheAppsTextsInItAndSetsTheAccountsLocale() {
        app.signedIn(email)
        val (scenario, _) = app.launch()
        scenario.use {
            openAccountTab()
            rule.onNodeWithTag("account_language").performClick()
            choose(it, "French", "fr")
            shownText("Langue")
            rule.onNodeWithText("Français").assertExists()
            app.save(it, "account-language-fr")
            choose(it, "Espagnol", "es")
            shownText("Idioma")
            accountTabShows(it, "Gratis", "Tema del sistema", "Distancia en kilómetros", "La jornada empieza a las", "Cerrar sesión")
            app.save(it, "account-tab-es")
            rule.onNodeWithTag("account_language").performClick()
            choose(it, "Inglés", "en")
            accountTabShows(it, "Free", "System theme", "Distance in kilometres", "Work day starts at", "Sign out")
        }
    }

    @Test
    fun newerReleaseShowsTheBannerAndItsDownloadEndsInTheInstaller() {
        // 200,000 bytes cycling through the values 0 to 250.
        val apk = ByteArray(200_000) { (it % 251).toByte() }
        app.backend.publishRelease(26120200, "2.1.0", apk, notes = "Faster reading")
        // Allowing package-install requests lets the download continue to the installer.
        shadowOf(app.context.packageManager).setCanRequestPackageInstalls(true)
        app.signedIn(email)
        val (scenario, _) = app.launch()
        scenario.use {
            shown("update_banner")
            rule.onNodeWithText("Faster reading").assertExists()
            app.save(it, "update-banner")
            rule.onNodeWithText(app.context.getString(R.string.schedule_alert_update_button)).performClick()
            var started: Intent? = null
            rule.waitUntil(30_000) {
                // `nextStartedActivity` is consumed when read, so `started` keeps the first
                // non-null intent and later polls don't overwrite it with null.
                scenario.onActivity { a -> started = started ?: shadowOf(a).nextStartedActivity }
                started != null
            }
            val intent = started!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("application/vnd.android.package-archive", intent.type)
            // The installer gets a content URI, while the file itself lies under the cache dir's
            // updates folder.
            assertEquals("content://com.zenrobex.app.reports/updates/zenrobex-26120200.apk", intent.data.toString())
            val file = java.io.File(app.context.cacheDir, "updates/zenrobex-26120200.apk")
            // Compared as lists because ByteArray equality checks identity, not content.
            assertEquals(apk.toList(), file.readBytes().toList())
        }
    }

    @Test
    fun aDownloadWhoseChecksumDiffersEndsFailedAndIsNotKept() {
        val apk = ByteArray(100_000) { (it % 13).toByte() }
        // The stub publishes the original bytes but serves a copy with one byte changed, so the
        // downloaded file won't match.
        app.backend.publishRelease(26120300, "2.2.0", apk, served = apk.copyOf().also { it[500] = 99 })
        app.signedIn(email)
        val (scenario, _) = app.launch()
        scenario.use {
            shown("update_banner")
            rule.onNodeWithText(app.context.getString(R.string.schedule_alert_update_button)).performClick()
            shownText(app.context.getString(R.string.schedule_alert_update_error_checksum))
            // The failed download leaves no file behind.
            assertEquals(false, java.io.File(app.context.cacheDir, "updates/zenrobex-26120300.apk").exists())
        }
    }

    @Test
    fun laterHidesTheBannerAndTheCheckIsNotRepeatedWithinSixHours() {
        app.backend.publishRelease(26120400, "2.3.0", ByteArray(1000))
        app.signedIn(email)
        val (scenario, _) = app.launch()
        scenario.use {
            shown("update_banner")
            rule.onNodeWithText(app.context.getString(R.string.schedule_alert_update_later)).performClick()
            // Waits for the banner to disappear after "later".
            rule.waitUntil(5_000) { rule.onAllNodesWithTag("update_banner").fetchSemanticsNodes().isEmpty() }
        }
        // The second launch follows at once, with no clock moved.
        val (again, _) = app.launch()
        again.use {
            rule.onNodeWithTag("tab_home").assertExists()
            rule.onNodeWithTag("update_banner").assertDoesNotExist()
            // One release request in the log shows the second launch did not check again.
            assertEquals(1, app.backend.requestLog().count { it.startsWith("GET /v1/app-releases/latest") })
        }
    }
}
