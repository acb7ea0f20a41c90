/*
 * End-to-end Compose UI tests that launch the app through AppHarness and drive it by test tags and
 * resource strings. Each test first sets signed-in state and, where needed, seeds offers into the
 * database; only then does it launch, and the scenario is closed by use. Results are checked in
 * three places: on screen, in the app's database and screen-case service (taken from the app's own
 * generated component), and in the harness's stub backend, counted per email. Every wait polls for
 * up to 30 seconds, because the UI and the uploads update asynchronously.
 */
package app.history

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.R
import app.consent.ui2.ReportForm
import app.db.queries.OfferRecordEntity
import app.di.AppComponent
import app.modules.PageSource
import app.extract.FieldKey
import app.offers.OfferAction
import app.offers.Platform
import app.offers.Verdict
import app.schedule.ui.observeOffer
import app.schedule.ui.upsertAll
import kotlinx.coroutines.flow.first
import androidx.compose.ui.test.onAllNodesWithText
import com.zenrobex.app.AppHarness
import com.zenrobex.app.AppHarness.Companion.workDayMillis
import com.zenrobex.app.ZenrobexApp
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the app's start against stubs/backend: the tabs, the offer history with its totals,
 * payout and tip, misread-offer reports (sent, queued and retried, refused when blank, from the
 * dashboard's interruption banner), deleting the screen cases of "improve reading accuracy" and its
 * one-offer example.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DashboardHistoryStatsTest {
    /**
     * The empty rule starts no activity itself; the harness launches activities against it.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    private val email = "driver9@example.com"
    /**
     * The component is read on each access, so the DAO and services used by the tests are the
     * app's own instances.
     */
    private val component get() = (app.context as ZenrobexApp).generatedComponent() as AppComponent

    /**
     * The harness must be started before each test and stopped after it.
     */
    @Before
    fun start() = app.start()

    @After
    fun stop() = app.stop()

    /**
     * Both offers share the timestamp workDayMillis(0) and every positional value except id,
     * price, action, verdict and merchant.
     */
    private fun offer(id: String, price: Double, action: OfferAction, verdict: Verdict, merchant: String) = OfferRecordEntity(
        id, Platform.UBER, workDayMillis(0), price, 1.0, 3, 5.0, 12, 1, 1, false, 4.9, null, null, merchant,
        null, null, null, null, null, null, verdict, "[]", null, action, null, null, "Default", "[]", null, false, null, null,
    )

    /** An onboarded user with consent to share screens, an accepted good offer and a declined bad one. */
    private fun seed() {
        // Consent to share screens is set here, so the report tests can record screen cases.
        app.signedIn(email) { it.copy(improvementConsent = true) }
        runBlocking {
            // The offers go straight into the DAO before launch, so the history list finds them on
            // first load.
            component.database.get().offerDao().upsertAll(
                listOf(offer("a", 10.0, OfferAction.USER_ACCEPT, Verdict.GOOD, "Pizza Place"), offer("b", 7.5, OfferAction.USER_DECLINE, Verdict.BAD, "Sushi Bar")),
            )
        }
    }

    /**
     * Expected texts come from resources formatted with the same arguments, so the assertions
     * follow whatever the strings say.
     */
    private fun text(id: Int, vararg args: Any) = app.context.getString(id, *args)
    /**
     * The wait passes once any node shows the text (a part of it when substring is true); it fails
     * after 30 seconds.
     */
    private fun waitText(text: String, substring: Boolean = false) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    private fun waitTag(tag: String) = rule.waitUntil(30_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
    /**
     * The path runs from the history tab to the offer's row, then its detail, then the report
     * button, and ends when the expected-price field exists; the offer must already be stored.
     */
    private fun openReport(merchant: String) {
        rule.onNodeWithTag("tab_history").performClick()
        waitText(merchant, true)
        rule.onNodeWithText(merchant, true).performClick()
        waitTag("history_report")
        rule.onNodeWithTag("history_report").performClick()
        waitTag("report_expected_price")
    }

    @Test
    fun tabsSwitchFromTheDashboard() {
        seed()
        val (scenario, _) = app.launch()
        scenario.use {
            rule.onNodeWithTag("main_bottom_bar").assertExists()
            rule.onNodeWithTag("tab_history").performClick()
            waitText(text(R.string.history_title))
            rule.onNodeWithTag("tab_account").performClick()
            waitTag("account_language")
            rule.onNodeWithTag("tab_home").performClick()
            // Waiting for the account content to disappear confirms that the home tab replaced it.
            rule.waitUntil(30_000) { rule.onAllNodesWithTag("account_language").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun historyListsStoredOffersWithTotalsAndSavesPayoutAndTip() {
        seed()
        val (scenario, _) = app.launch()
        scenario.use {
            rule.onNodeWithTag("tab_history").performClick()
            waitText("Pizza Place", true)
            rule.onNodeWithText("Sushi Bar", true).assertExists()
            rule.onNodeWithTag("history_totals").assertExists()
            // From the seed: 2 offers, 1 of them accepted, and $10.00, the accepted offer's price;
            // the declined $7.50 is not added.
            waitText(text(R.string.history_totals, 2, 1, "$10.00"))
            // Payout and tip of the accepted offer, saved and shown.
            rule.onNodeWithText("Pizza Place", true).performClick()
            waitText("Pizza Place")
            // In the detail, tapping the merchant line opens the amount editor used for the
            // payout; the Uber line opens it again for the tip, as the stored values read below
            // confirm.
            rule.onNodeWithText("Pizza Place").performClick()
            rule.onNodeWithTag("amount_field").performTextReplacement("12")
            rule.onNodeWithTag("amount_save").performClick()
            waitText("$12.00")
            rule.onNodeWithText("Uber").performClick()
            waitTag("amount_field")
            rule.onNodeWithTag("amount_field").performTextReplacement("2")
            rule.onNodeWithTag("amount_save").performClick()
            waitText("$2.00")
            // The values are read back from the DAO, so the amounts must have been persisted and
            // not only shown.
            val stored = runBlocking { component.database.get().offerDao().observeOffer("a").first() }!!
            assertEquals(12.0, stored.finalEarnings!!, 0.001)
            assertEquals(2.0, stored.tip!!, 0.001)
            // Back on the list the totals count the payout and the tip; the verdict filter keeps the bad offer only.
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            // The payout of 12 plus the tip of 2 now counts as $14.00 in place of the $10.00
            // price.
            waitText(text(R.string.history_totals, 2, 1, "$14.00"))
            rule.onNodeWithText(text(R.string.history_filter_all_verdicts)).performClick()
            rule.onNodeWithText(text(R.string.states_bad)).performClick()
            // Only the declined Sushi Bar offer passes the bad-verdict filter: 1 offer, 0
            // accepted, $0.00.
            waitText(text(R.string.history_totals, 1, 0, "$0.00"))
            rule.onNodeWithText("Pizza Place", true).assertDoesNotExist()
            rule.onNodeWithText("Sushi Bar", true).assertExists()
        }
    }

    /**
     * This only sends; each caller waits for its own outcome, sent or queued.
     */
    private fun sendReport(merchant: String, price: String) {
        openReport(merchant)
        rule.onNodeWithTag("report_expected_price").performTextInput(price)
        rule.onNodeWithTag("report_send").performClick()
    }

    @Test
    fun misreadReportReachesTheStubOrIsQueuedAndSentOnRetry() {
        seed()
        val (scenario, _) = app.launch()
        scenario.use {
            sendReport("Pizza Place", "12.5")
            waitText(text(R.string.report_sent, "Uber"))
            // The stub counts the screen cases it received for this email.
            assertEquals(1, app.backend.screenCaseCount(email))
            rule.onNodeWithTag("report_close").performClick()
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            waitTag("tab_history")
            // With the stub down the report is kept and queued.
            val port = java.net.URI(app.backend.baseUrl).port
            app.backend.stop()
            sendReport("Sushi Bar", "9")
            // The queued message shows that the failed upload was kept for a later retry.
            waitText(text(R.string.report_queued))
            app.backend.start(port)
            val uploader = component.screenCaseUploader.get()
            // Not before its backoff; once the backoff has passed the retry sends it.
            assertEquals(0, runBlocking { uploader.uploadDue() })
            // A time one retryBase later is past the first backoff, so the queued case is sent.
            assertEquals(1, runBlocking { uploader.uploadDue(Instant.now().plus(uploader.config.retryBase)) })
            // The stub now holds both reports: the first one and the retried one.
            assertEquals(2, app.backend.screenCaseCount(email))
        }
    }

    @Test
    fun reportWithoutAnOfferIdIsOnTheOfferReadLast() {
        app.signedIn(email) { it.copy(improvementConsent = true) }
        // Before any offer was read there is nothing to report on, and no form to send.
        app.launch("zenrobex://report").first.use {
            rule.waitForIdle()
            rule.onNodeWithTag("report_sheet").assertDoesNotExist()
        }
        val older = offer("a", 10.0, OfferAction.USER_ACCEPT, Verdict.GOOD, "Pizza Place")
        // Offer b is received 1000 ms after a, so Lyft's offer is the latest one read.
        runBlocking { component.database.get().offerDao().upsertAll(listOf(older, older.copy(id = "b", platform = Platform.LYFT, receivedAtEpochMs = older.receivedAtEpochMs + 1_000))) }
        // Then zenrobex://report is about the latest offer, Lyft's, and Send records and uploads it.
        app.launch("zenrobex://report").first.use {
            waitText("Lyft", true)
            sendAndConfirmReport("12.5", "Lyft")
        }
    }

    @Test
    fun reportWithoutExpectedValuesIsRefused() {
        // ReportForm: no comment and no expected value that parses (blank or not a number) is a blank report.
        assertTrue(ReportForm(mapOf(FieldKey.PRICE to "  ")).isBlankReport)
        assertTrue(ReportForm(mapOf(FieldKey.PRICE to "abc")).isBlankReport)
        // A filled non-price field counts as not blank, even though "XL" is not a number.
        assertFalse(ReportForm(mapOf(FieldKey.RIDE_TYPE to "XL")).isBlankReport)
        assertFalse(ReportForm(comment = "pickup was wrong").isBlankReport)
        seed()
        val (scenario, _) = app.launch()
        scenario.use {
            openReport("Pizza Place")
            // Signed in, the form may be sent: a blank one is refused and nothing is recorded.
            rule.onNodeWithText(text(R.string.report_sign_in_to_send)).assertDoesNotExist()
            rule.onNodeWithTag("report_send").performClick()
            rule.waitForIdle()
            rule.onNodeWithTag("report_result").assertDoesNotExist()
            // statsSince(EPOCH) counts every screen case ever recorded, so 0 means nothing was
            // recorded locally.
            assertEquals(0, runBlocking { component.screenCaseService.get().statsSince(Instant.EPOCH).first().total })
            // A value that is no number keeps the button off.
            rule.onNodeWithTag("report_expected_price").performTextInput("abc")
            // A blank price leaves Send clickable but refused on click; text that does not parse
            // disables the button.
            rule.onNodeWithTag("report_send").assertIsNotEnabled()
        }
    }

    /** Types the expected price, sends, and checks that the stub got the report about [platform]. */
    private fun sendAndConfirmReport(price: String, platform: String) {
        rule.onNodeWithTag("report_expected_price").performTextInput(price)
        rule.onNodeWithTag("report_send").performClick()
        waitText(text(R.string.report_sent, platform))
        assertEquals(1, app.backend.screenCaseCount(email))
    }

    @Test
    fun aReportFromTheInterruptionBannerIsAboutItsPlatform() {
        app.signedIn(email) { it.copy(selectedPlatforms = listOf(Platform.UBER)) }
        // With a page cached for Uber from the server source, the dashboard shows the notice that
        // carries the report button.
        runBlocking { component.pageCache.get().putPage(Platform.UBER, PageSource.SERVER) }
        val (scenario, _) = app.launch()
        scenario.use {
            waitTag("module_notice_report")
            rule.onNodeWithTag("module_notice_report").performClick()
            waitTag("report_expected_price")
            sendAndConfirmReport("14", "Uber")
        }
    }

    @Test
    fun theOneOfferExampleTurnsOnImprovingReadingAndLeadsBackToIt() {
        app.signedIn(email)
        // The view model from launch is kept to check the consent flag after the toggle.
        val (scenario, vm) = app.launch()
        scenario.use {
            rule.onNodeWithTag("tab_account").performClick()
            waitTag("account_improve_reading")
            rule.onNodeWithTag("account_improve_reading").performClick()
            waitText(text(R.string.improve_reading_example))
            rule.onNodeWithText(text(R.string.improve_reading_example)).performClick()
            waitTag("improve_reading_sample")
            // The toggle returns to the screen that lists the example, which is why the sample is
            // expected to be gone.
            rule.onNodeWithTag("improve_reading_toggle").performClick()
            waitText(text(R.string.improve_reading_example))
            rule.onNodeWithTag("improve_reading_sample").assertDoesNotExist()
            assertTrue(vm.improvementConsent.value)
        }
    }

    @Test
    fun deletingAllScreenCasesEmptiesTheCountHereAndOnTheStub() {
        seed()
        val (scenario, _) = app.launch()
        scenario.use {
            sendReport("Pizza Place", "12.5")
            waitText(text(R.string.report_sent, "Uber"))
            rule.onNodeWithTag("report_close").performClick()
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            waitTag("tab_account")
            rule.onNodeWithTag("tab_account").performClick()
            waitTag("account_improve_reading")
            rule.onNodeWithTag("account_improve_reading").performClick()
            // Quantity 1 matches the single report sent above.
            waitText(app.context.resources.getQuantityString(R.plurals.screen_monitoring, 1, 1))
            rule.onNodeWithTag("improve_reading_clear").performClick()
            // Several nodes show the clear text; the last one is clicked to confirm.
            rule.onAllNodesWithText(text(R.string.clear)).onLast().performClick()
            waitText(text(R.string.not_screen_time))
            // Clearing empties the cases on the stub and in the local stats alike.
            assertEquals(0, app.backend.screenCaseCount(email))
            assertEquals(0, runBlocking { component.screenCaseService.get().statsSince(Instant.EPOCH).first().total })
        }
    }
}
