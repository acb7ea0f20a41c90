package com.zenrobex.app.service

import android.graphics.Bitmap
import android.graphics.Color
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.R
import app.bubble.HorizontalSide
import app.bubble.PositionStore
import app.data.ProfileState
import app.data.RuleSetState
import app.di.AppComponent
import app.gk.state.ServiceMode
import app.offers.Category
import app.ui.VersionCheck
import app.offers.Country
import app.offers.OfferAction
import app.offers.Platform
import app.offers.Verdict
import app.schedule.ui.loadSegmentedOffers
import androidx.test.core.app.ActivityScenario
import com.zenrobex.app.AppHarness
import com.zenrobex.app.MainActivity
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import stubs.mlkit.StubTextRecognizer

/**
 * The offer reader as installed: a signed-in user whose app synced the stub's modules turns on the
 * accessibility service; platform screens are node trees as the platform app would show them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OfferReaderTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)
    private val lyft = "com.lyft.android.driver"
    private val uber = "com.ubercab.driver"
    private val readers = mutableListOf<ServiceController<OfferReaderService>>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val component get() = EntryPoints.get(app.context, AppComponent::class.java)

    @Before
    fun start() {
        app.start()
        // The platform's module also reads its earnings screen.
        val spec = app.backend.sampleModuleSpec(Platform.LYFT, "1.1.0")
        app.backend.publishModule(Platform.LYFT, JsonObject(spec + ("earningsToday" to JsonObject(mapOf("viewIdMatches" to JsonPrimitive("earnings_today"))))))
        // Uber and Uber Eats share the Uber app: Uber's module reads rides (and can go online and
        // offline), Uber Eats' deliveries.
        fun steps(text: String) = JsonArray(listOf(JsonObject(mapOf("textMatches" to JsonPrimitive(text)))))
        app.backend.publishModule(Platform.UBER, JsonObject(app.backend.sampleModuleSpec(Platform.UBER, "1.0.0") + ("actions" to JsonObject(mapOf("go_online" to steps("Go online"), "go_offline" to steps("Go offline"))))))
        app.signedIn("reader@example.com") {
            it.copy(
                serviceState = ServiceMode.ON, bubbleEnabled = true, selectedPlatforms = listOf(Platform.LYFT, Platform.UBER, Platform.UBER_EATS), lastManualProfileId = "p1",
                profiles = listOf(ProfileState("p1", "Main", "star", null, mapOf(Category.TRANSPORT to RuleSetState(minPrice = 8.0), Category.FOOD to RuleSetState(minPrice = 5.0)))),
            )
        }
        // As AppHarness.launch, with the main looper run the way the system runs it (the compose
        // rule's waitUntil runs it too rarely for the start's network round trips).
        scenario = ActivityScenario.launch(MainActivity::class.java)
        lateinit var viewModel: app.gk.state.GkViewModel
        scenario.onActivity { viewModel = it.viewModel.value }
        idleUntil(30_000) { viewModel.isReady.value }
        // The app syncs its modules at start; the reader reads what it installed.
        idleUntil(60_000) { viewModel.modules.value.specs.let { it[Platform.LYFT]?.version == "1.1.0" && it[Platform.UBER_EATS] != null } }
        // The view model stores its loaded state 300 ms (main looper time) after the start; the
        // looper runs past that save, so it can't land over a change the reader's steps make.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @After
    fun stop() {
        readers.forEach { it.destroy() }
        scenario.close()
        OfferReaderService.textRecognizer = null
        OfferReaderService.screenshotSource = null
        app.stop()
    }

    /** Runs the main looper (as the system would) until [done]. */
    private fun idleUntil(timeoutMs: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    /** The system binds the accessibility service the user turned on. */
    private fun startReader(): OfferReaderService {
        val controller = Robolectric.buildService(OfferReaderService::class.java).create()
        readers += controller
        ReflectionHelpers.callInstanceMethod<Any>(controller.get(), "onServiceConnected")
        return controller.get()
    }

    private fun node(pkg: String, text: String?, viewId: String? = null, vararg children: AccessibilityNodeInfo) =
        AccessibilityNodeInfo.obtain().apply {
            packageName = pkg
            className = "android.widget.TextView"
            this.text = text
            viewIdResourceName = viewId
            children.forEach { shadowOf(this).addChild(it) }
        }

    /** [pkg]'s window comes to the front showing [texts]. */
    private fun show(service: OfferReaderService, pkg: String, vararg texts: String?, earnings: String? = null) {
        val children = texts.map { node(pkg, it) } + listOfNotNull(earnings?.let { node(pkg, it, "$pkg:id/earnings_today") })
        shadowOf(service).setRootInActiveWindow(node(pkg, null, null, *children.toTypedArray()))
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg })
    }

    private fun rows() = runBlocking { component.offerDao().loadSegmentedOffers(0) }

    /** The semantics nodes of the reader's overlay windows (the offer card and the bubble). */
    private fun overlay(tag: String): SemanticsNode? {
        val reader = readers.last().get()
        val roots = listOfNotNull(reader.offerCard?.view, reader.bubble?.bubbleWindow?.overlayView)
        return roots.flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(tag: String) = overlay(tag)!!.config[SemanticsProperties.Text].joinToString()

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /**
     * Runs the main looper until [done], drawing a frame each time. The compose rule makes its own
     * recomposer every window's (the overlay's too) and runs it on its test clock only, so a change
     * of the bubble's model shows once that clock moves on; in the app, the overlay frame's own
     * window recomposer runs on the main looper's frames.
     */
    private fun redrawUntil(done: () -> Boolean) = idleUntil(20_000) {
        rule.mainClock.advanceTimeByFrame()
        done()
    }

    /** The user taps the bubble. */
    private fun tapBubble(reader: OfferReaderService) {
        val at = overlay("bubble")!!.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).withIndex()) {
            reader.bubble!!.bubbleWindow.overlayView!!.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, action, at.x, at.y, 0))
        }
    }

    private fun waitForCard() = idleUntil(15_000) { overlay("offer_card_verdict") != null }

    @Test
    fun offerThatClearsTheLimitsIsAcceptedRecordedAndItsEarningsConfirmed() {
        val reader = startReader()
        show(reader, lyft, "Accept", "$12.50", "7.3 km", "12 min")
        waitForCard()
        assertEquals(app.context.getString(R.string.states_good), text("offer_card_verdict"))
        assertEquals("$12.50", text("offer_card_price"))
        overlay("offer_card_accept")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil(10_000) { rows().singleOrNull()?.action == OfferAction.USER_ACCEPT }
        assertEquals(12.5, rows().single().price, 0.001)
        // The platform's earnings screen: today's amount becomes the accepted offer's final earnings.
        show(reader, lyft, "Today", earnings = "$13.25")
        idleUntil(10_000) { rows().single().finalEarnings != null }
        assertEquals(13.25, rows().single().finalEarnings!!, 0.001)
    }

    @Test
    fun offerThatFailsALimitIsRejectedWithItsRuleAndOtherAppsAreIgnored() {
        val reader = startReader()
        show(reader, lyft, "Accept", "$5.00", "3 km")
        waitForCard()
        assertEquals(app.context.getString(R.string.states_bad), text("offer_card_verdict"))
        val reason = text("offer_card_reason")
        assertTrue(reason, reason.endsWith("min \$8.00"))
        idleUntil(10_000) { rows().size == 1 }
        // An app no installed module reads: the offer is gone from screen, nothing new is read.
        show(reader, "com.other.app", "Accept", "$40.00", "2 km")
        idleUntil(10_000) { overlay("offer_card_verdict") == null }
        assertNull(reader.currentOffer.value)
        assertEquals(listOf(5.0), rows().map { it.price })
    }

    @Test
    fun screenWithoutTextIsReadThroughOcr() {
        val recognizer = StubTextRecognizer()
        val shot = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        shot.setPixels(IntArray(400 * 400) { Color.DKGRAY }, 0, 400, 0, 400, 400, 400)
        recognizer.drawText(shot, "Accept", 20, 100)
        recognizer.drawText(shot, "$12.50", 20, 200)
        recognizer.drawText(shot, "7.3 km", 20, 300)
        OfferReaderService.textRecognizer = recognizer
        OfferReaderService.screenshotSource = { shot }
        val reader = startReader()
        show(reader, lyft, null, null, null)
        waitForCard()
        assertEquals("$12.50", text("offer_card_price"))
        val offer = reader.currentOffer.value!!.offer
        assertEquals(7.3, offer.tripKm!!, 0.001)
        assertEquals(app.context.getString(R.string.states_good), text("offer_card_verdict"))
    }

    @Test
    fun offersInTheUberAppAreReadByTheModuleThatKnowsTheScreenAndTheBubbleListsBothPlatforms() {
        val reader = startReader()
        // A ride: only Uber's module knows the screen, and Uber's rules ($8) turn it down.
        show(reader, uber, "Accept", "$6.50", "3 km")
        waitForCard()
        assertEquals(app.context.getString(R.string.states_bad), text("offer_card_verdict"))
        // A delivery in the same app is Uber Eats' and passes its food rules ($5).
        show(reader, uber, "Accept", "Delivery", "$6.50", "3 km")
        idleUntil(10_000) { rows().size == 2 }
        assertEquals(setOf(Platform.UBER to Verdict.BAD, Platform.UBER_EATS to Verdict.GOOD), rows().map { it.platform to it.verdict }.toSet())
        // Another screen of the app shows the driver online: the bubble says so, its panel lists
        // both platforms, none "Coming soon", and offers to go offline on Uber.
        show(reader, uber, "You're online", "Go offline")
        idleUntil(15_000) { overlay("bubble") != null }
        redrawUntil { bubbleSays(app.context.getString(R.string.bubble_status_online_on, "Uber")) }
        tapBubble(reader)
        redrawUntil { overlay("bubble_panel_row_uber_eats") != null }
        val soon = app.context.getString(R.string.platform_status_coming_soon)
        assertTrue(listOf("uber", "uber_eats").none { soon in overlay("bubble_panel_row_$it")!!.texts() })
        val goOffline = app.context.getString(R.string.bubble_action_go_offline)
        assertTrue(goOffline in overlay("bubble_panel_row_uber")!!.texts())
        // The app shows the driver offline: the chip offers to go online.
        show(reader, uber, "You're offline", "Go online")
        redrawUntil { app.context.getString(R.string.bubble_action_go_online) in overlay("bubble_panel_row_uber")!!.texts() }
        assertTrue(bubbleSays(app.context.getString(R.string.bubble_status_offline_on, "Uber")))
        // Online again, then paused from the panel: the bubble says so and reminds that Uber and
        // Uber Eats are still online, each with a way to go offline where the module has one.
        show(reader, uber, "You're online", "Go offline")
        redrawUntil { goOffline in overlay("bubble_panel_row_uber")!!.texts() }
        assertNull(overlay("bubble_panel_still_online"))
        overlay("bubble_panel_pause")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil(20_000) { app.state().serviceState == ServiceMode.PAUSED }
        redrawUntil { bubbleSays(app.context.getString(R.string.bubble_status_paused)) && overlay("bubble_panel_still_online") != null }
        assertEquals(app.context.getString(R.string.bubble_panel_still_online, "Uber, Uber Eats"), overlay("bubble_panel_still_online")!!.texts().single())
        assertTrue(goOffline in overlay("bubble_panel_row_uber")!!.texts())
        // Seen offline while paused: the reminder goes.
        show(reader, uber, "You're offline", "Go online")
        redrawUntil { overlay("bubble_panel_still_online") == null }
    }

    private fun bubbleSays(text: String) = overlay("bubble")!!.config[SemanticsProperties.ContentDescription] == listOf(text)

    @Test
    fun draggedBubbleSnapsToTheNearerSideAndKeepsItAfterARestart() {
        val reader = startReader()
        show(reader, lyft, "You're offline", "Go online")
        idleUntil(15_000) { overlay("bubble") != null }
        val window = reader.bubble!!.bubbleWindow
        assertEquals(HorizontalSide.RIGHT, window.snapState.side)
        // The user drags the bubble towards the left edge and lets go.
        val view = window.overlayView!!
        val at = overlay("bubble")!!.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        for ((i, step) in listOf(0f to MotionEvent.ACTION_DOWN, -40f to MotionEvent.ACTION_MOVE, -400f to MotionEvent.ACTION_MOVE, -400f to MotionEvent.ACTION_UP).withIndex()) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, step.second, at.x + step.first, at.y + step.first / 4, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        idleUntil(10_000) { runBlocking { PositionStore(app.context).readPosition() }?.side == HorizontalSide.LEFT }
        val saved = runBlocking { PositionStore(app.context).readPosition() }!!
        assertEquals(saved, window.snapState)
        readers.removeAt(0).destroy()
        val again = startReader()
        show(again, lyft, "You're offline", "Go online")
        idleUntil(15_000) { overlay("bubble") != null }
        assertEquals(saved, again.bubble!!.bubbleWindow.snapState)
    }
}
