/*
 * Runs the rule screens' user flows end to end from MainActivity against the stub backend. Each
 * test seeds a signed-in account's profiles, launches the activity, drives the Compose UI by test
 * tags and then checks the view model, the stored state, the backend or posted notifications. Two
 * tests also write offer records straight into the app's Room database before launch. UI steps go
 * through click and waitFor, which move the main looper's clock on while polling so that debounced
 * saves and syncs get to run. Every test closes its scenario with use before the harness stops.
 */
package app.rules

import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import app.data.ProfileState
import app.db.queries.OfferRecordEntity
import app.offer2.BoundaryTimer
import app.offers.Action
import app.offers.Category
import app.offers.ConsentType
import app.offers.OfferAction
import app.offers.PlanType
import app.offers.Platform
import app.offers.RuleProfile
import app.offers.RuleSet
import app.offers.Verdict
import app.schedule.ScheduleKind
import app.schedule.ui.toDataSchedule
import app.schedule.ui.toDomainSchedule
import app.schedule.ui.upsertAll
import com.zenrobex.app.AppHarness
import com.zenrobex.app.R
import com.zenrobex.app.data.local.ZenrobexDatabase
import android.os.Looper
import app.gk.state.GkViewModel
import java.time.Clock
import java.time.Duration
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The jobs of the rule screens, each from MainActivity against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RulesJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    private val email = "rules@example.com"

    @Before
    fun start() = app.start()

    @After
    fun stop() = app.stop()

    /**
     * A domain profile with no schedule and only a transport minimum price, converted to the
     * stored form that seeding takes.
     */
    private fun profile(id: String, name: String, minPrice: Double): ProfileState =
        RuleProfile(id, name, "tune", null, mapOf(Category.TRANSPORT to RuleSet(minPrice = minPrice))).toDataSchedule()

    /**
     * Signs in and rewrites the stored state with Uber as the only platform; the first profile
     * becomes the manual one, so at least one profile must be passed or the index fails.
     */
    private fun seed(vararg profiles: ProfileState) = app.signedIn(email) {
        it.copy(profiles = profiles.toList(), lastManualProfileId = profiles[0].id, selectedPlatforms = listOf(Platform.UBER))
    }

    /**
     * Waits for [condition] while the main looper's clock moves on, so the app's debounced saves
     * and syncs (and continuations queued on the main looper) run.
     */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) = rule.waitUntil(timeoutMs) {
        // Each poll moves the main looper's clock 200 ms on, so delayed main-looper work becomes
        // due while the condition is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        condition()
    }

    private fun click(tag: String) {
        // Screens appear after navigation, so the node is awaited first; onNodeWithTag would fail
        // at once if it were not there yet.
        waitFor { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag(tag).performClick()
        // Lets the click's effects settle before the caller's next step.
        rule.waitForIdle()
    }

    private fun profileMenu(id: String, item: String) {
        // The row's menu button is taken as its only clickable child; the menu item is then
        // clicked by tag.
        rule.onNodeWithTag("rules_profile_$id").onChildren().filterToOne(hasClickAction()).performClick()
        click(item)
    }

    private fun simulate(price: String, verdict: Int) {
        click("rules_open_simulator")
        // The editable node under simulator_price is the price input; its new value must turn the
        // verdict label into the given string resource.
        rule.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("simulator_price"))).performTextReplacement(price)
        rule.onNodeWithTag("simulator_verdict").assertTextEquals(app.context.getString(verdict))
    }

    @Test
    fun raisingMinimumPriceTurnsTheSimulatedOfferBadAndReachesTheBackend() {
        // Evening requires at least 10, so a price of 12 starts out good.
        seed(profile("p1", "Evening", 10.0))
        val (scenario, vm) = app.launch()
        scenario.use {
            click("tab_rules")
            simulate("12", R.string.states_good)
            // Back closes the simulator before the profile's rules are opened.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            profileMenu("p1", "profile_menu_rules")
            // Only the minimum price is on, so its slider is the one on the transport tab.
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
                .performSemanticsAction(SemanticsActions.SetProgress) { it(15f) }
            // Waits for the slider's value to reach the view model; the float 15 is read back as
            // the double 15.0.
            waitFor { vm.profiles[0].categoryRules[Category.TRANSPORT]?.minPrice == 15.0 }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // With the minimum now 15, the same price 12 reads bad.
            simulate("12", R.string.states_bad)
            // The rule-sync step sends the edit to /me/rules once edits stop.
            waitFor {
                // Any synced profile with a transport minPrice of 15 ends the wait; !! fails if
                // the backend's rule set has no profiles or a profile has no categoryRules.
                app.backend.ruleSet(email)["profiles"]!!.jsonArray.any { p ->
                    p.jsonObject["categoryRules"]!!.jsonObject["TRANSPORT"]?.jsonObject?.get("minPrice")?.jsonPrimitive?.double == 15.0
                }
            }
        }
    }

    @Test
    fun simulatorStartsFromTheLastRecordedOfferAndWeighsItsPickup() {
        // Minimum price 8 and at most 2 km to the pickup; the recorded offer below passes on price
        // and fails on pickup.
        seed(RuleProfile("p1", "Day", "tune", null, mapOf(Category.TRANSPORT to RuleSet(minPrice = 8.0, maxPickupKm = 2.0))).toDataSchedule())
        // A recorded Uber offer: $12, 3 km to the pickup, 5 km of trip.
        val db = Room.databaseBuilder(app.context, ZenrobexDatabase::class.java, "zenrobex.db").allowMainThreadQueries().build()
        // Positional fields, among them price 12.0, pickup 3.0 and trip 5.0 as the comment above
        // gives them, a BAD verdict declined by the user, and profile Day.
        val offer = OfferRecordEntity(
            "o1", Platform.UBER, Instant.now().toEpochMilli(), 12.0, 3.0, 6, 5.0, 12, 1, 1, false, 4.9,
            null, null, null, null, null, null, null, null, null, Verdict.BAD, "[]", null, OfferAction.USER_DECLINE, null, null, "Day", "[]", null, false, null, null,
        )
        runBlocking { db.offerDao().upsertAll(listOf(offer)) }
        // Closed so the app opens its own handle on the same file.
        db.close()
        val (scenario, _) = app.launch()
        scenario.use {
            click("tab_rules")
            click("rules_open_simulator")
            // The max-pickup row shows FAIL because 3 km is over the 2 km limit.
            waitFor { rule.onAllNodes(hasTestTag("simulator_rule_max_pickup") and hasText("FAIL")).fetchSemanticsNodes().isNotEmpty() }
            // The price input starts from the recorded offer's 12.
            rule.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("simulator_price"))).assertTextEquals("12")
        }
    }

    @Test
    fun scheduleWindowMakesItsProfileActiveOnlyInsideIt() {
        // Day is the manual profile set by seed; Evening gets the schedule below.
        seed(profile("p1", "Day", 8.0), profile("p2", "Evening", 12.0))
        val (scenario, vm) = app.launch()
        scenario.use {
            click("tab_rules")
            profileMenu("p2", "profile_menu_edit")
            click("profile_when_schedule")
            click("profile_edit_save")
            // The saved state must hold exactly one window for p2, read back through the domain
            // conversion.
            waitFor { app.state().profiles.first { it.id == "p2" }.toDomainSchedule().schedule?.windows?.size == 1 }
            // The profile list sums the schedule up: weekdays from 17:00 to 23:00.
            rule.onNodeWithText("Mon–Fri · ", substring = true).assertExists()
            val state = app.state()
            val zone = ZoneId.systemDefault()
            // The next Wednesday after today, which falls inside the weekday window.
            val wednesday = LocalDate.now(zone).with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY))
            // Runs BoundaryTimer with a clock fixed at that Wednesday time, the saved state and no
            // other events, and keeps the first applied result.
            fun appliedAt(time: LocalTime) = runBlocking {
                val clock = Clock.fixed(wednesday.atTime(time).atZone(zone).toInstant(), zone)
                BoundaryTimer(clock).observe(flowOf(state), emptyFlow()).first().applied
            }
            val inside = appliedAt(LocalTime.of(18, 0))
            // At 18:00 the scheduled Evening profile applies, until 23:00 that same day.
            assertEquals("p2" to ScheduleKind.SCHEDULE, inside.profileId to inside.kind)
            assertEquals(wednesday.atTime(23, 0).atZone(zone).toInstant(), inside.until)
            val outside = appliedAt(LocalTime.of(12, 0))
            // At 12:00 the timer falls back to the manual profile, Day.
            assertEquals("p1" to ScheduleKind.MANUAL, outside.profileId to outside.kind)
            // The view model's own lookup for 18:00 agrees with the timer.
            assertEquals("p2", vm.activeProfile(wednesday.atTime(18, 0).atZone(zone).toInstant()).id)
        }
    }

    @Test
    fun deletedProfileComesBackWithUndo() {
        seed(profile("p1", "Day", 8.0), profile("p2", "Evening", 12.0))
        val (scenario, vm) = app.launch()
        scenario.use {
            click("tab_rules")
            profileMenu("p2", "profile_menu_delete")
            // The delete only goes ahead after the confirmation dialog.
            click("confirm_action")
            waitFor { rule.onAllNodesWithTag("rules_profile_p2").fetchSemanticsNodes().isEmpty() }
            // After the delete the view model holds only p1.
            assertEquals(listOf("p1"), vm.profiles.map { it.id })
            // The undo action is found by its localized label.
            rule.onNodeWithText(app.context.getString(R.string.action_undo)).performClick()
            waitFor { rule.onAllNodesWithTag("rules_profile_p2").fetchSemanticsNodes().isNotEmpty() }
            // The restored profile is saved back in its old place after p1.
            waitFor { app.state().profiles.map { it.id } == listOf("p1", "p2") }
        }
    }

    @Test
    fun decisionPresetSetsTheActionPerVerdict() {
        seed(profile("p1", "Day", 8.0))
        // Launches a fresh activity on each call so the second run sees the changed plan; check
        // runs while the scenario is still open.
        fun choosePreset(premium: Boolean, check: (GkViewModel) -> Unit) {
            val (scenario, vm) = app.launch()
            scenario.use {
                click("tab_rules")
                click("rules_open_decision_mode")
                // Waits until the view model's premium flag matches the expected plan before
                // choosing a preset.
                waitFor { vm.isPremium() == premium }
                // The choices read Ask, Accept and Decline.
                rule.onNodeWithTag("decision_GOOD_AUTO_ACCEPT").assertTextEquals(app.context.getString(R.string.action_accept))
                rule.onNodeWithTag("decision_BAD_AUTO_DECLINE").assertTextEquals(app.context.getString(R.string.action_decline))
                // The preset tagged 1 leads, on the paid plan, to the AUTO policy checked below.
                click("decision_preset_1")
                check(vm)
            }
        }
        // On the free plan the preset is locked: the paywall opens and the actions stay.
        choosePreset(premium = false) { vm ->
            assertEquals(ConsentType.ADVISOR, vm.policyState.value.preset)
            // Drains every activity started so far and keeps its data link; the paywall link must
            // be among them.
            val started = generateSequence { shadowOf(app.context as Application).nextStartedActivity }.map { it.data.toString() }
            assertEquals(true, "zenrobex://paywall" in started.toList())
        }
        // The next launch must see the PRO plan, so it is set on the backend between the two runs.
        app.backend.setPlan(email, PlanType.PRO)
        choosePreset(premium = true) { vm ->
            val policy = vm.policyState.value
            // AUTO accepts good offers, asks on consider and declines bad ones.
            assertEquals(listOf(ConsentType.AUTO, Action.AUTO_ACCEPT, Action.ASK, Action.AUTO_DECLINE), listOf(policy.preset, policy.onGood, policy.onConsider, policy.onBad))
            // The stored state receives the new policy too.
            waitFor { app.state().policy.onBad == Action.AUTO_DECLINE }
        }
    }

    @Test
    fun suggestionWizardProposesAProfileFromHistoryAndApplyingAddsIt() {
        // Day, with a minimum of 7, is the only profile; the wizard should add a second.
        seed(profile("p1", "Day", 7.0))
        val db = Room.databaseBuilder(app.context, ZenrobexDatabase::class.java, "zenrobex.db").allowMainThreadQueries().build()
        val now = Instant.now()
        runBlocking {
            // Twenty-four accepted Uber offers an hour apart, priced 8 to 31, give the wizard a
            // history to work from.
            db.offerDao().upsertAll(
                (0 until 24).map { i ->
                    OfferRecordEntity(
                        "o$i", Platform.UBER, now.minusSeconds(3600L * i).toEpochMilli(), 8.0 + i, 1.0, 3, 5.0 + i % 4, 12 + i, 1, 1, false, 4.9,
                        null, null, null, null, null, null, null, null, null, Verdict.GOOD, "[]", null, OfferAction.USER_ACCEPT, null, null, "Day", "[]", null, false, null, null,
                    )
                },
            )
        }
        db.close()
        val (scenario, vm) = app.launch()
        scenario.use {
            click("tab_rules")
            click("rules_open_suggestion")
            click("profile_suggestion_goal_PER_HOUR")
            // Presses Next up to six times, skipping presses when the button is gone, so the flow
            // does not depend on the number of steps.
            repeat(6) { if (rule.onAllNodesWithTag("profile_suggestion_next").fetchSemanticsNodes().isNotEmpty()) click("profile_suggestion_next") }
            click("profile_suggestion_generate")
            // Generating may first ask about history or go straight to the proposal; either node
            // ends the wait.
            waitFor {
                rule.onAllNodesWithTag("profile_suggestion_history_decline").fetchSemanticsNodes().isNotEmpty() ||
                    rule.onAllNodesWithTag("profile_suggestion_apply").fetchSemanticsNodes().isNotEmpty()
            }
            // If the history question is shown, it is answered with its decline choice before
            // applying.
            if (rule.onAllNodesWithTag("profile_suggestion_history_decline").fetchSemanticsNodes().isNotEmpty()) click("profile_suggestion_history_decline")
            click("profile_suggestion_apply")
            click("profile_suggestion_confirm")
            // Applying and confirming adds the proposal after p1.
            waitFor { vm.profiles.size == 2 }
            val added = vm.profiles.last()
            // The proposed profile must carry a transport minimum price.
            assertNotNull(added.categoryRules[Category.TRANSPORT]?.minPrice)
            // The added profile must also reach the stored state.
            waitFor { app.state().profiles.any { it.id == added.id } }
        }
    }

    @Test
    fun localSuggestionTestNotificationIsPosted() {
        seed(profile("p1", "Day", 8.0))
        // Granted by its raw name; without it the test notice could not be posted.
        shadowOf(app.context as Application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // The local-suggestion notice's own link opens the preview; its settings hold the test notice.
        val (scenario, _) = app.launch("zenrobex://rules/local-suggestion")
        scenario.use {
            click("local_suggestion_settings")
            // Scrolled into view first, since the button may sit below the 640dp screen.
            rule.onNodeWithTag("local_suggestion_test_notif").performScrollTo().performClick()
            rule.waitForIdle()
            val posted = shadowOf(app.context.getSystemService(NotificationManager::class.java)).allNotifications
            // Exactly one notice, posted in the local_suggestions channel.
            assertEquals(1, posted.size)
            assertEquals("local_suggestions", posted.single().channelId)
        }
    }
}
