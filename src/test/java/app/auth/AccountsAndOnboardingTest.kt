package app.auth

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.R
import app.data.AppStateRepository
import app.offer.TokenStoreFactory
import app.offers.BillingPeriod
import app.offers.Country
import app.offers.CountryStatus
import app.offers.DistanceUnit
import app.offers.Platform
import app.offers.PlanType
import com.zenrobex.app.AppHarness
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.PlanOffer
import stubs.signin.GoogleAccount
import stubs.signin.GoogleSignInStandIn

/**
 * Accounts and onboarding, driven from MainActivity against the stub backend: email
 * sign-up through the onboarding steps to the dashboard, the mapped sign-in and sign-up errors,
 * the form's own refusal, Google sign-in through the sign-in stand-in (stubs/signin), the
 * platform choice and a country vote stored on the stub, and the country screen's picker and
 * change cooldown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountsAndOnboardingTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)

    /** The app's stores outlive a test in this JVM: each test starts signed out, before onboarding. */
    @Before
    fun start() {
        app.start()
        runBlocking {
            TokenStoreFactory(app.context).clearSession()
            AppStateRepository(app.context).applyUpdate(AppHarness.minimalState())
        }
    }

    @After
    fun stop() = app.stop()

    private fun waitForTag(tag: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    /** The node of [tag], scrolled into view when it is in a scrolling column. */
    private fun node(tag: String) = rule.onNodeWithTag(tag).also { runCatching { it.performScrollTo() } }

    private fun type(tag: String, text: String) = node(tag).performTextInput(text)

    private fun click(tag: String) = node(tag).performSemanticsAction(SemanticsActions.OnClick)

    /** An account made on the server only, as by another device. */
    private fun register(email: String) {
        val body = """{"email":"$email","password":"secret-pass","locale":"en","country":"CA"}"""
        OkHttpClient().newCall(
            Request.Builder().url(app.backend.baseUrl + "/auth/register").post(body.toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { assertTrue(it.isSuccessful) }
    }

    private fun text(id: Int) = app.context.getString(id)

    @Test
    fun newUserSignsUpAndWalksOnboardingToTheDashboard() {
        val (scenario, vm) = app.launch()
        scenario.use {
            rule.onNodeWithText(text(R.string.auth_mode_sign_up)).performSemanticsAction(SemanticsActions.OnClick)
            type("auth_name", "Nora Driver")
            type("auth_phone", "4165550123")
            type("auth_email", "nora@example.com")
            type("auth_password", "long-enough-1")
            type("auth_password_confirm", "long-enough-1")
            click("auth_submit")
            // The profile step shows once the account is set, while the rest of its load (PageLoader) still runs:
            // Continue at once. The dashboard opens the platform step of a user without platforms, and the load's
            // end leaves it open (its grid shows once the load is over).
            waitForTag("onboarding_profile")
            assertTrue(vm.isLoading)
            click("profile_courier")
            click("onboarding_next")
            waitForTag("onboarding_platforms")
            waitFor { !vm.isLoading }
            waitForTag("platform_tile_uber")
            click("platform_tile_uber")
            click("onboarding_next")
            waitForTag("main_bottom_bar")
            val account = app.backend.account("nora@example.com")!!
            assertEquals("COURIER", account.workerProfile)
            assertEquals(listOf(Platform.UBER), account.platforms.keys.toList())
            assertTrue(vm.isRedirected)
            assertEquals("p-starter", vm.profiles.first().id)
        }
    }

    @Test
    fun wrongPasswordShowsTheMappedErrorAndResetIsSentAndTakenEmailIsRefused() {
        register("taken@example.com")
        val (scenario, _) = app.launch()
        scenario.use {
            // Forgot password with no address: the server refuses it and the form says why.
            rule.onNodeWithText(text(R.string.auth_forgot_password)).performSemanticsAction(SemanticsActions.OnClick)
            waitFor { rule.onAllNodesWithText(text(R.string.auth_error_invalid_input)).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodesWithTag("auth_reset_sent").assertCountEquals(0)
            type("auth_email", "taken@example.com")
            type("auth_password", "not-the-password")
            click("auth_submit")
            waitFor { rule.onAllNodesWithText(text(R.string.auth_error_invalid_credentials)).fetchSemanticsNodes().isNotEmpty() }
            // Forgot password: the stub records the reset and the form says the mail went out.
            rule.onNodeWithText(text(R.string.auth_forgot_password)).performSemanticsAction(SemanticsActions.OnClick)
            waitForTag("auth_reset_sent")
            rule.onAllNodesWithTag("auth_error").assertCountEquals(0)
            assertEquals("\"taken@example.com\"", app.backend.passwordResets().single()["email"].toString())
            // The notice names the address the mail went to; a blank reset after it shows only its refusal.
            node("auth_email").performTextClearance()
            rule.onNodeWithTag("auth_reset_sent").assertTextContains("taken@example.com", substring = true)
            rule.onNodeWithText(text(R.string.auth_forgot_password)).performSemanticsAction(SemanticsActions.OnClick)
            waitFor { rule.onAllNodesWithText(text(R.string.auth_error_invalid_input)).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodesWithTag("auth_reset_sent").assertCountEquals(0)
            // A reset that goes out after the refusal shows only the sent notice.
            type("auth_email", "taken@example.com")
            rule.onNodeWithText(text(R.string.auth_forgot_password)).performSemanticsAction(SemanticsActions.OnClick)
            waitForTag("auth_reset_sent")
            rule.onAllNodesWithTag("auth_error").assertCountEquals(0)
            // Signing up again with the same address: the server's email_taken.
            rule.onNodeWithText(text(R.string.auth_mode_sign_up)).performSemanticsAction(SemanticsActions.OnClick)
            rule.onAllNodesWithTag("auth_error").assertCountEquals(0)
            type("auth_name", "Tom")
            type("auth_phone", "4165550124")
            type("auth_password_confirm", "not-the-password")
            click("auth_submit")
            rule.waitUntil(20_000) { rule.onAllNodesWithText(text(R.string.auth_error_email_taken)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun emptyOrInvalidEmailIsRefusedBeforeAnyRequest() {
        val (scenario, _) = app.launch()
        scenario.use {
            type("auth_password", "secret-pass")
            rule.onNodeWithTag("auth_submit").assertIsNotEnabled()
            type("auth_email", "not-an-address")
            rule.onNodeWithTag("auth_submit").assertIsNotEnabled()
            rule.onNodeWithTag("auth_password").performImeAction()
            rule.waitForIdle()
            assertTrue(app.backend.requestLog().none { it.contains("/auth/") })
        }
    }

    @Test
    fun googleSignInThroughTheStandInLandsSignedIn() {
        val google = GoogleSignInStandIn(app.backend.googleTokens, listOf(GoogleAccount("gina@gmail.example", "Gina"), GoogleAccount("other@gmail.example"))).install()
        try {
            val (scenario, vm) = app.launch()
            scenario.use {
                // The picker closed: nothing is sent and no error shows.
                google.pick = { null }
                click("auth_google")
                rule.waitUntil(30_000) { !vm.isLoading }
                rule.onAllNodesWithTag("auth_error").assertCountEquals(0)
                google.pick = { accounts -> accounts.first { it.email == "gina@gmail.example" } }
                click("auth_google")
                waitForTag("onboarding_profile")
                assertEquals("gina@gmail.example", vm.getAccount()?.email)
                assertNotNull(app.backend.account("gina@gmail.example"))
                assertTrue(app.backend.requestLog().any { it.startsWith("POST /v1/auth/google") })
            }
        } finally {
            google.uninstall()
        }
    }

    @Test
    fun googleSignInWithoutAnAccountServiceShowsTheMappedError() {
        val (scenario, _) = app.launch()
        scenario.use {
            click("auth_google")
            waitForTag("auth_error")
            rule.onNodeWithText(text(R.string.auth_error_google_failed)).assertExists()
            assertTrue(app.backend.requestLog().none { it.contains("/auth/google") })
        }
    }

    /** Waits for [done], running the main looper first on each check (replies resume there). */
    private fun waitFor(done: () -> Boolean) = rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    @Test
    fun platformSelectionAndCountryVoteAreSaved() {
        // Canada is not open yet: the platform step's vote link leads to a vote for it (its waiting list).
        app.backend.catalog.countries[Country.CA]!!.status = CountryStatus.SOON
        app.signedIn("vote@example.com") { it.copy(waitingOnboarding = true) }
        val (scenario, vm) = app.launch()
        scenario.use {
            waitForTag("onboarding_platforms")
            click("platforms_vote")
            waitFor { rule.onAllNodesWithText(text(R.string.consent_vote_button)).fetchSemanticsNodes().isNotEmpty() }
            click("country_detected_confirm")
            val id = app.backend.account("vote@example.com")!!.id
            waitFor { id in app.backend.catalog.countries[Country.CA]!!.waitlist }
            // Its platform votes show, and one is cast.
            waitFor { vm.platformVotes.isNotEmpty() }
            val platform = vm.platformVotes.first().platform
            rule.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("country_vote_" + platform.name))).performScrollTo().performClick()
            waitFor { id in app.backend.catalog.countries[Country.CA]!!.votes[platform].orEmpty() }
            // Over the country's vote limit (one here) the server refuses the list's last vote: the
            // screen scrolls down to it and to the reason under the list.
            app.backend.catalog.countries[Country.CA]!!.voteLimit = 1
            val other = vm.platformVotes.last().platform
            rule.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("country_vote_" + other.name))).performScrollTo().performClick()
            waitFor { rule.onAllNodesWithText(text(R.string.auth_error_vote_limit)).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("country_vote_error").performScrollTo().assertIsDisplayed()
            click("screen_back")
            waitForTag("onboarding_platforms")
            click("platform_tile_lyft")
            click("onboarding_next")
            waitForTag("main_bottom_bar")
            assertEquals(listOf(Platform.LYFT), app.backend.account("vote@example.com")!!.platforms.keys.toList())
        }
    }

    /** A size in the qualifiers freezes a dialog's text field under Robolectric (robolectric#8460): the default size here. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun platformSuggestionFromThePlatformStepReachesTheStub() {
        app.signedIn("suggest@example.com") { it.copy(waitingOnboarding = true) }
        app.launch().first.use {
            waitForTag("onboarding_platforms")
            click("platforms_add")
            type("platforms_add_name", " Zoomcar ")
            click("platforms_add_send")
            waitFor { app.backend.catalog.suggestions.any { it["name"].toString() == "\"Zoomcar\"" } }
        }
    }

    @Test
    fun pickedCountryIsSavedAndAnotherChangeWaitsForTheCooldown() {
        app.backend.setCountryChangeCooldown(Duration.ofDays(30))
        app.signedIn("move@example.com") { it.copy(waitingOnboarding = true) }
        val (scenario, vm) = app.launch()
        scenario.use {
            waitForTag("onboarding_platforms")
            click("platforms_vote")
            waitForTag("country_row")
            rule.onNodeWithText(text(R.string.consent_pick_country)).performSemanticsAction(SemanticsActions.OnClick)
            waitForTag("country_option_US")
            click("country_option_US")
            waitFor { app.backend.account("move@example.com")!!.country == Country.US && vm.currentCountry == Country.US && !vm.syncLoading.value }
            assertEquals(DistanceUnit.MI, vm.distanceUnit())
            // Back to Canada, the country this screen was opened for: the confirmation stays locked.
            click("country_detected_confirm")
            waitForTag("country_change_confirm")
            node("country_change_confirm").assertIsNotEnabled()
        }
    }

    @Test
    fun readingStepsLeadFromThePlatformStepToTheTrialAndItsQuickRulesReachTheStarterProfile() {
        app.backend.setPlans(listOf(PlanOffer(PlanType.PRO, BillingPeriod.MONTHLY, 1999, "USD", 14)))
        app.signedIn("steps@example.com") { it.copy(onboardingDone = false) }
        shadowOf(app.context as android.app.Application).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val (scenario, vm) = app.launch()
        scenario.use {
            // The profile step seeds the starter profile (empty rules); the dashboard opens the platform step.
            waitForTag("onboarding_profile")
            click("onboarding_next")
            waitForTag("onboarding_platforms")
            click("platforms_reading")
            waitForTag("onboarding_accessibility")
            click("onboarding_next")
            waitForTag("onboarding_consent")
            click("onboarding_next")
            waitForTag("onboarding_permissions")
            // The granted location is read by the step (InstalledAppsCollector); the others are asked.
            waitFor { vm.grantedPermissions.toList() == listOf("Location") }
            rule.onNodeWithTag("permission_location").assertIsNotEnabled()
            click("onboarding_next")
            waitForTag("onboarding_quick_rules")
            type("quick_min_price", "12,5")
            type("quick_min_per_km", "1.3")
            type("quick_max_pickup", "4")
            click("onboarding_next")
            waitForTag("onboarding_mode_continue")
            click("onboarding_mode_continue")
            // The trial step shows the catalog's trial, fetched from the stub.
            waitForTag("onboarding_trial")
            rule.waitUntil(20_000) { rule.onAllNodesWithText(app.context.getString(R.string.onboarding_trial_title, 14)).fetchSemanticsNodes().isNotEmpty() }
            // Leaving it ends onboarding, with the starter profile rebuilt from the quick rules.
            click("trial_skip")
            waitForTag("main_bottom_bar")
            val rules = vm.profiles.first { it.id == "p-starter" }.categoryRules.values.first()
            // The quick rules are kept as Float (AppState): 1.3 arrives as its nearest Float.
            listOf(12.5 to rules.minPrice, 1.3 to rules.minPerKm, 4.0 to rules.maxPickupKm).forEach { (typed, kept) -> assertEquals(typed, kept!!, 1e-6) }
        }
    }

    /** The account tab's "Country and platforms" row opens the platform editor (account/platforms, AppRouteContent 28). */
    @Test
    fun platformEditorSavesAChangeWithinThePlanLimit() {
        app.signedIn("editor@example.com") { it.copy(selectedPlatforms = listOf(Platform.UBER)) }
        val (scenario, _) = app.launch()
        scenario.use {
            waitForTag("tab_account")
            click("tab_account")
            waitForTag("account_country_platforms")
            click("account_country_platforms")
            waitForTag("edit_platforms_row_lyft")
            // The free plan allows one platform: a second one opens the paywall and changes nothing.
            click("edit_platforms_row_lyft")
            rule.waitUntil(20_000) { rule.onAllNodesWithText(text(R.string.paywall_title)).fetchSemanticsNodes().isNotEmpty() }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForTag("edit_platforms_row_lyft")
            rule.onAllNodesWithTag("edit_platforms_added_lyft", true).assertCountEquals(0)
            rule.onNodeWithText(text(R.string.save)).assertIsNotEnabled()
            // Swapping Uber for Lyft marks both rows (inside the clickable rows: the unmerged tree); saving stores the choice.
            click("edit_platforms_row_uber")
            click("edit_platforms_row_lyft")
            rule.waitUntil(20_000) { listOf("edit_platforms_removed_uber", "edit_platforms_added_lyft").all { rule.onAllNodesWithTag(it, true).fetchSemanticsNodes().size == 1 } }
            rule.onNodeWithText(text(R.string.save)).performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(20_000) { app.backend.account("editor@example.com")!!.platforms.keys.toList() == listOf(Platform.LYFT) }
            waitForTag("platforms_saved_notice")
            waitForTag("account_country_platforms")
        }
    }
}
