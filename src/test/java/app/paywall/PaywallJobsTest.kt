/*
 * Runs the paid-plan flows end to end: before each test the harness starts, the stub backend gets
 * three plan offers, the cached plan catalog is emptied and one account signs in. Tests then
 * launch a deep link and wait for text built from string resources and LocaleFormats, so
 * expectations follow the running locale. Browser handoffs are seen as VIEW intents that the
 * shadow Application records. The cache tests seed a catalog of chosen age: one 7 hours old is
 * replaced by the backend's price, one 1 hour old is kept.
 */
package app.paywall

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.R
import app.data.plans.PlanCatalog
import app.data.plans.PlanCatalogCache
import app.data.plans.PlanPrice
import app.format.LocaleFormats
import app.offers.BillingPeriod
import app.offers.PlanType
import com.zenrobex.app.AppHarness
import com.zenrobex.app.MainActivity
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * The paid-plan jobs from the app's start against the stub backend: the paywall's prices, checkout
 * in the browser (the plan stays unpaid), the plan catalog cache, a PRO-only feature, referral
 * counts and the billing portal.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaywallJobsTest {
    /**
     * Launches nothing itself; the harness's scenarios supply the Compose content it queries.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    /**
     * Lazy, so it is first built after app.start() has run.
     */
    private val cache by lazy { PlanCatalogCache(app.context) }

    @Before
    fun start() {
        // The order matters: the harness starts first, the plans and the cache reset come next,
        // and signing in is last.
        app.start()
        // Prices are in cents: 7.99 SOLO monthly, 12.99 PRO monthly, 99.00 PRO annual.
        app.backend.setPlans(listOf(
            PlanOffer(PlanType.SOLO, BillingPeriod.MONTHLY, 799, "USD", 7),
            PlanOffer(PlanType.PRO, BillingPeriod.MONTHLY, 1299, "USD", 7),
            PlanOffer(PlanType.PRO, BillingPeriod.ANNUAL, 9900, "USD", 7),
        ))
        // No catalog fetched yet (the plans DataStore lives as long as the process).
        runBlocking { cache.writeCachedCatalog(PlanCatalog(emptyList(), null)) }
        // Every test uses this one account unless it registers others.
        app.signedIn(EMAIL)
    }

    @After
    fun stop() = app.stop()

    /**
     * Formats the resource with its arguments, as the screen does.
     */
    private fun text(id: Int, vararg args: Any) = app.context.getString(id, *args)
    /**
     * Matches the exact text, not a substring.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Up to 30 s, as the catalog and entitlement arrive from the stub.
     */
    private fun waitShown(text: String) = rule.waitUntil(30_000) { shown(text) }

    /** The next browser intent the app started (the activity's looper runs while waiting). */
    private fun openedUrl(scenario: ActivityScenario<MainActivity>): String {
        // Each poll takes one recorded activity start; any that is not an http VIEW intent is
        // dropped.
        var url: String? = null
        rule.waitUntil(30_000) {
            // An empty onActivity lets the activity's pending main-thread work run between polls.
            scenario.onActivity { }
            val intent = shadowOf(app.context as Application).nextStartedActivity
            if (intent?.action == Intent.ACTION_VIEW && intent.dataString.orEmpty().startsWith("http")) url = intent.dataString
            url != null
        }
        // The wait only ends once a URL is set, so this is never null here.
        return url!!
    }

    @Test
    fun paywallShowsCatalogPricesForBothPeriods() {
        val (scenario, vm) = app.launch("zenrobex://paywall")
        scenario.use {
            val lang = vm.getPlatformConfig()
            // 1299 cents from the catalog shows as 12.99 a month.
            waitShown(text(R.string.upsell_monthly, LocaleFormats.formatMoney(12.99, 2, lang)))
            // After this click the annual price and its saving are shown.
            rule.onNodeWithText(text(R.string.paywall_faster_platform_manager)).performClick()
            // 12 × 12.99 − 99.00 = 56.88 saved; 99.00 / 12 = 8.25 a month.
            assertEquals(56.88, vm.getStatusTier().proAnnualSavings!!, 1e-9)
            waitShown(text(R.string.upsell_annual, LocaleFormats.formatDecimal(99.0, 2, lang)))
            // The saving line holds the monthly equivalent of 8.25 and the total of 56.88.
            rule.onNodeWithText(text(R.string.upsell_saving_full, LocaleFormats.formatMoney(8.25, 2, lang), LocaleFormats.formatMoney(56.88, 2, lang)))
                .assertExists()
        }
    }

    @Test
    fun choosingPlanOpensCheckoutAndPlanStaysFree() {
        val (scenario, vm) = app.launch("zenrobex://paywall")
        scenario.use {
            // This leads to checkout for PRO monthly at 12.99.
            rule.onNodeWithText(text(R.string.footer_b)).performClick()
            val pay = text(R.string.checkout_pay, LocaleFormats.formatMoney(12.99, 2, vm.getPlatformConfig()))
            waitShown(pay)
            rule.onNodeWithText(pay).performClick()
            // The URL is the one opened in the browser.
            val url = openedUrl(it)
            // Exactly one checkout session exists on the stub for this account.
            val session = app.backend.checkouts(EMAIL).single()
            // Session fields are JSON elements; the id's toString keeps its quotes, hence the
            // trim.
            assertEquals(app.backend.origin + "/checkout/" + session["id"].toString().trim('"'), url)
            assertEquals("\"PRO\"", session["plan"].toString())
            assertEquals("\"MONTHLY\"", session["period"].toString())
        }
        // The browser hands the return link back; the entitlement is fetched again and stays free.
        val (back, returned) = app.launch("zenrobex://billing?payment=ok")
        back.use {
            // Waits for the home tab, the app's landing after the return link.
            rule.waitUntil(30_000) { shownTag("tab_home") }
            assertEquals(PlanType.FREE, returned.entitlement().plan)
            assertFalse(returned.isPremium())
            // The stub still has FREE, so the local plan matches the backend.
            assertEquals("\"FREE\"", app.backend.entitlement(EMAIL)["plan"].toString())
        }
    }

    /**
     * Turns a failed assertExists into false instead of a test failure.
     */
    private fun shownTag(tag: String) = runCatching { rule.onNodeWithTag(tag).assertExists() }.isSuccess

    /**
     * Stores one PRO monthly price with a fetch time set back by age.
     */
    private fun cachePrice(priceCents: Long, age: Duration) = runBlocking {
        cache.writeCachedCatalog(PlanCatalog(listOf(PlanPrice(PlanType.PRO, BillingPeriod.MONTHLY, priceCents, "USD", 7)), Instant.now().minus(age)))
    }

    @Test
    fun stalePlanCacheIsRefreshed() {
        // 42.42 cached 7 hours ago: old enough to be refreshed from the stub.
        cachePrice(4242, Duration.ofHours(7))
        val (scenario, vm) = app.launch("zenrobex://paywall")
        scenario.use { waitShown(text(R.string.upsell_monthly, LocaleFormats.formatMoney(12.99, 2, vm.getPlatformConfig()))) }
        // The stored catalog now holds the stub's 1299.
        assertEquals(1299L, runBlocking { cache.readCachedCatalog() }!!.getPriceCents(PlanType.PRO, BillingPeriod.MONTHLY))
    }

    @Test
    fun freshPlanCacheIsKept() {
        // 42.42 cached 1 hour ago: recent enough to be kept.
        cachePrice(4242, Duration.ofHours(1))
        val (scenario, vm) = app.launch("zenrobex://paywall")
        scenario.use {
            val lang = vm.getPlatformConfig()
            waitShown(text(R.string.upsell_monthly, LocaleFormats.formatMoney(42.42, 2, lang)))
            // The stub's price never shows, since the cached one is used.
            assertFalse(shown(text(R.string.upsell_monthly, LocaleFormats.formatMoney(12.99, 2, lang))))
        }
        // The stored catalog still holds 4242.
        assertEquals(4242L, runBlocking { cache.readCachedCatalog() }!!.getPriceCents(PlanType.PRO, BillingPeriod.MONTHLY))
    }

    @Test
    fun fullHistoryIsLockedForFreeUser() {
        // The unlock action appears only while the full history is locked.
        val unlock = text(R.string.history_empty_action)
        app.launch().first.use {
            rule.onNodeWithTag("tab_history").performClick()
            waitShown(unlock)
            rule.onNodeWithText(unlock).performClick()
            waitShown(text(R.string.paywall_title))
        }
    }

    @Test
    fun fullHistoryOpensForProSetByTest() {
        // PRO is set only on the stub; the app learns it through its own entitlement fetch.
        app.backend.setPlan(EMAIL, PlanType.PRO)
        val (scenario, vm) = app.launch()
        scenario.use {
            // Idles the main looper on each poll until that fetch marks the account premium.
            rule.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); vm.isPremium() }
            rule.onNodeWithTag("tab_history").performClick()
            waitShown(text(R.string.history_empty_title))
            // No unlock action: the history is open.
            assertFalse(shown(text(R.string.history_empty_action)))
        }
    }

    @Test
    fun referralScreenShowsStubCounts() {
        // The referral code is read from the stub account that was signed in.
        val code = app.backend.account(EMAIL)!!.referralCode
        // Two sign-ups with the code, one of them made PRO, give the counts the screen shows.
        listOf("a@example.com", "b@example.com").forEach { register(it, code) }
        app.backend.setPlan("a@example.com", PlanType.PRO)
        app.launch("account/referral").first.use {
            waitShown(code)
            rule.onNodeWithText("2").assertExists()
            // Exactly two nodes read 1.
            assertEquals(2, rule.onAllNodesWithText("1").fetchSemanticsNodes().size)
        }
    }

    @Test
    fun manageSubscriptionShowsEntitlementAndOpensPortal() {
        // PRO on an annual period, so the annual purchase label shows.
        app.backend.setPlan(EMAIL, PlanType.PRO, BillingPeriod.ANNUAL)
        val (scenario, vm) = app.launch()
        scenario.use {
            rule.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); vm.isPremium() }
            rule.onNodeWithTag("tab_account").performClick()
            // Requires a clickable node containing the plan name, so plain labels with that text
            // are not matched.
            rule.waitUntil(30_000) { rule.onAllNodes(hasText(text(R.string.plan_pro), substring = true) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(hasText(text(R.string.plan_pro), substring = true) and hasClickAction()).performClick()
            waitShown(text(R.string.manage_renews))
            rule.onNodeWithText(text(R.string.purchase_cta_annual)).assertExists()
            rule.onNodeWithText(text(R.string.manage_billing)).performClick()
            // The portal URL ends with the account's id on the stub.
            assertEquals(app.backend.origin + "/billing-portal/" + app.backend.account(EMAIL)!!.id, openedUrl(it))
        }
    }

    /**
     * Registers on the stub's HTTP endpoint directly, without the app, using the given referral
     * code; any non-2xx answer fails the test.
     */
    private fun register(email: String, referralCode: String) {
        val body = """{"email":"$email","password":"secret-pass","locale":"en","country":"CA","referralCode":"$referralCode"}"""
        OkHttpClient().newCall(
            Request.Builder().url(app.backend.baseUrl + "/auth/register").post(body.toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { assertTrue(it.isSuccessful) }
    }

    /**
     * Shared account for the setup and for all tests.
     */
    private companion object {
        const val EMAIL = "driver@example.com"
    }
}
