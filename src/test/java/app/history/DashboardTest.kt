package app.history

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.db.queries.OfferRecordEntity
import app.di.AppComponent
import app.modules.PageSource
import app.offers.OfferAction
import app.offers.Platform
import app.offers.RuleProfile
import app.offers.Verdict
import app.schedule.ui.upsertAll
import com.zenrobex.app.AppHarness
import com.zenrobex.app.AppHarness.Companion.workDayMillis
import com.zenrobex.app.ZenrobexApp
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the app's start: the dashboard's bubble card, today's summary and the module interruption banner,
 * and the stats tab over the offers stored in the database.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DashboardTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    private val component get() = (app.context as ZenrobexApp).generatedComponent() as AppComponent

    @Before
    fun start() = app.start()

    @After
    fun stop() = app.stop()

    private fun offer(id: String, price: Double, receivedAt: Long, action: OfferAction) = OfferRecordEntity(
        id, Platform.UBER, receivedAt, price, 1.0, 3, 5.0, 12, 1, 1, false, 4.9, null, null, "Shop $id",
        null, null, null, null, null, null, Verdict.GOOD, "[]", null, action, null, null, "Default", "[]", null, false, null, null,
    )

    private fun waitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun dashboardShowsTheBubbleCardTodaysSummaryAndAClosableInterruptionBanner() {
        app.signedIn("driver9d@example.com") { it.copy(selectedPlatforms = listOf(Platform.UBER)) }
        runBlocking {
            // Today two accepted (10 + 15) and a declined one; the accepted one three days ago is not today's.
            component.database.get().offerDao().upsertAll(
                listOf(
                    offer("a", 10.0, workDayMillis(0, 0.9), OfferAction.USER_ACCEPT),
                    offer("b", 15.0, workDayMillis(0, 0.6), OfferAction.USER_ACCEPT),
                    offer("c", 7.5, workDayMillis(0, 0.3), OfferAction.USER_DECLINE),
                    offer("d", 20.0, workDayMillis(3), OfferAction.USER_ACCEPT),
                ),
            )
            // Uber's module can't read its offers: the dashboard shows its banner.
            component.pageCache.get().putPage(Platform.UBER, PageSource.SERVER)
        }
        val (scenario, vm) = app.launch()
        scenario.onActivity {
            vm.profiles.add(RuleProfile("p-day", "Day shift", "tune", categoryRules = emptyMap()))
            vm.profiles.add(RuleProfile("p-night", "Night shift", "tune", categoryRules = emptyMap()))
        }
        scenario.use {
            waitText("Offer detection")
            rule.onNodeWithTag("bubble_button").assertExists()
            waitText("25.00")
            waitText("Offline")
            waitText("offers can't be read right now")
            rule.onNodeWithTag("module_notice_close").performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithTag("module_notice_banner").fetchSemanticsNodes().isEmpty() }
            // The close is kept: Uber is dismissed in the stored notice state.
            assertEquals(setOf(Platform.UBER), component.pageCache.get().stateFlow.value.dismissed)
            // The bubble opens the preset panel; picking a preset puts it in force for today.
            rule.onNodeWithTag("bubble_button").performClick()
            rule.onNodeWithText("Night shift").performClick()
            rule.waitForIdle()
            assertEquals("p-night", vm.activeProfile().id)
        }
    }

    @Test
    fun theSuggestionCardLeadsToTheRulesTabAndADismissIsKeptUntilUndone() {
        app.signedIn("driver9g@example.com")
        val (scenario, _) = app.launch()
        scenario.use {
            rule.onNodeWithTag("profile_suggestion_entry_open").performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithTag("rules_add_profile").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("tab_home").performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithTag("profile_suggestion_entry_dismiss").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("profile_suggestion_entry_dismiss").performClick()
            rule.onNodeWithTag("profile_suggestion_entry").assertDoesNotExist()
            rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); app.state().suggestionCardDismissed }
            // The undo bar brings it back.
            rule.onNodeWithTag("profile_suggestion_entry_undo").performClick()
            rule.onNodeWithTag("profile_suggestion_entry").assertExists()
        }
    }

    @Test
    fun statsAddUpStoredOffersAgainstThePreviousPeriod() {
        app.signedIn("driver9s@example.com") { it }
        // This week: two accepted (10 + 15) and a declined one that does not count; the week before: 20.
        runBlocking {
            component.database.get().offerDao().upsertAll(
                listOf(
                    offer("a", 10.0, workDayMillis(0, 0.9), OfferAction.USER_ACCEPT),
                    offer("b", 15.0, workDayMillis(0, 0.6), OfferAction.USER_ACCEPT),
                    offer("c", 7.5, workDayMillis(0, 0.3), OfferAction.USER_DECLINE),
                    offer("d", 20.0, workDayMillis(8), OfferAction.USER_ACCEPT),
                ),
            )
        }
        val (scenario, _) = app.launch()
        scenario.use {
            rule.onNodeWithTag("tab_stats").performClick()
            // The week (the default period): 25 against 20 the week before, +25 %, all from Uber.
            waitText("$25.00")
            waitText("▲ 25%")
            waitText("UBER")
            // The month holds all three accepted offers and nothing before it to compare with.
            rule.onNodeWithTag("segmented_tab_2").performClick()
            waitText("$45.00")
            rule.waitUntil(10_000) { rule.onAllNodesWithText("▲", true).fetchSemanticsNodes().isEmpty() }
            // The day: today's two offers against an empty day before.
            rule.onNodeWithTag("segmented_tab_0").performClick()
            waitText("$25.00")
        }
    }
}
