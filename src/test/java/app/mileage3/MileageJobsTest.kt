/*
 * Runs the mileage features end to end under Robolectric: an AppHarness starts the app against a
 * stub backend, each test signs in, launches a route and drives the Compose UI by test tags, then
 * checks the database, the stub backend or shadowed Android services. Location fixes reach the
 * live session service through a shadow LocationManager while the main looper's clock is moved on,
 * which is how they turn into stored segments. The report tests seed twenty trips and a stub
 * mileage rate before launching. A shadow PdfDocument takes the framework class's place so an
 * export writes a file whose pages can be counted. One test calls computeTax and VehicleForm
 * directly to check tier pricing and cost-per-unit validation without the UI.
 */
package app.mileage3

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assert
import app.R
import app.mileage.ActivitySegment
import app.offers.EnergyType
import app.offers.MileageRate
import app.offers.MileageRateTier
import app.offers.VehicleRules
import app.ui.computeTax
import app.vehicles2.VehicleForm
import app.db.queries.MileageSegmentEntity
import app.di.AppComponent
import app.gk.state.ServiceMode
import app.offers.Country
import app.offers.DistanceUnit
import app.offers.MileageKind
import app.offers.PlanType
import app.offers.Platform
import app.schedule.ui.getVehicles
import app.schedule.ui.insert
import app.schedule.ui.loadSegmentsSince
import app.trip.OfferAccepted
import app.trip.TripState
import com.zenrobex.app.AppHarness
import com.zenrobex.app.service.LiveSessionService
import dagger.hilt.EntryPoints
import java.io.File
import java.io.OutputStream
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** From the app's start against stubs/backend: mileage tracking, the report, export and share, vehicles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [MileageJobsTest.ShadowPdfDocument::class])
class MileageJobsTest {
    /**
     * Creates no activity itself; the harness launches the scenarios and this rule then queries
     * and drives their Compose content.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * One harness per test instance; start() and stop() bracket every test, so no app state
     * carries from one test to the next.
     */
    private val app = AppHarness(rule)
    /**
     * Cast to Application so shadowOf can grant permissions and read the services and activities
     * the app started.
     */
    private val application get() = app.context as Application
    /**
     * Reads the app's Hilt graph through an entry point, giving the test the DAOs and stores of
     * the running app.
     */
    private val component get() = EntryPoints.get(app.context, AppComponent::class.java)

    /**
     * Must run before any test step: signedIn, launch and backend all rely on the started harness.
     */
    @Before
    fun start() = app.start()

    /**
     * Tears the harness down after each test, whether it passed or failed.
     */
    @After
    fun stop() = app.stop()

    /** Waits for [done] while the main looper's clock moves on, so delayed work of the app runs. */
    private fun waitUntil(done: () -> Boolean) =
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * A lower bound of 0 in epoch millis takes in every stored segment; runBlocking makes the read
     * finish before the next assertion.
     */
    private fun segments() = runBlocking { component.platformDao().loadSegmentsSince(0) }

    /**
     * Fixes are split by trip state: nothing while only online, APPROACH after an accepted offer,
     * TRIP once the pickup distance is covered.
     */
    @Test
    fun locationFixesBecomeStoredSegmentsSplitByKind() {
        // Granted before launch so the live session can register for GPS updates when it starts.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The offer service is ON in the stored state, which is the condition under which turning
        // tracking on starts the live session.
        app.signedIn("track@example.com") { it.copy(serviceState = ServiceMode.ON) }
        // Opens straight on the mileage settings route instead of navigating there.
        val (scenario, _) = app.launch("account/mileage")
        scenario.use {
            // The user turns tracking on in the mileage settings; the offer service is on, so the app has started the live session.
            rule.onNodeWithTag("mileage_tracking_switch").performClick()
            // The helper moves the main looper on each poll, so the stored flag written by delayed
            // work can appear.
            waitUntil { app.state().mileageEnabled }
            // Robolectric records a service start without running it; the intent is taken here so
            // the test can run the service itself.
            val started = shadowOf(application).nextStartedService
            assertEquals(LiveSessionService::class.java.name, started.component?.className)
            // Builds the service from that intent and runs create and startCommand with start id
            // 1, the lifecycle Android would otherwise drive.
            val service = Robolectric.buildService(LiveSessionService::class.java, started).create().startCommand(0, 1)
            val snapshots = component.liveSnapshotStoreProvider.get()
            // Recording is set only once the session is running; the fixes below would be lost
            // before that.
            rule.waitUntil(10_000) { snapshots.snapshots.value.mileageRecording }
            // Notification id 1 being posted shows the session runs with its foreground
            // notification.
            assertNotNull(shadowOf(app.context.getSystemService(NotificationManager::class.java)).getNotification(1))
            // The shadow lets simulateLocation hand fixes to whatever listeners the session
            // registered.
            val locations = shadowOf(app.context.getSystemService(LocationManager::class.java))
            // Base time for the fixes' timestamps; index 0 falls on it.
            val start = System.currentTimeMillis()
            // Each step of i moves 0.01° of latitude north, about 1.11 km, and 6 s later; for
            // example i = 2 gives 45.02° at start + 12 000 ms. After each fix the looper clock
            // moves 6 s and Compose settles, so the next fix arrives after any time-based work for
            // this one.
            fun fix(i: Int) {
                locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 45.0 + i * 0.01; longitude = -73.0; time = start + i * 6_000L; elapsedRealtimeNanos = time * 1_000_000
                })
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
                rule.waitForIdle()
            }
            // Moving while online without a trip records nothing.
            (-3..0).forEach(::fix)
            // Negative indexes still feed real movement, yet the state stays ONLINE.
            assertEquals(TripState.ONLINE, snapshots.snapshots.value.trip.state)
            // Nothing was stored for the online movement.
            assertEquals(0, segments().size)
            // What the reader feeds the trip state machine for an offer taken in the app: distance now counts as the approach.
            snapshots.applyEvent(OfferAccepted(Platform.UBER, 3.0, 8, false, Instant.now()))
            // Fixes 1.11 km apart, each counted as it arrives, even while the approach's first save is still running:
            // after three the approach has covered the 3 km pickup distance, and the next two are the trip.
            (1..3).forEach(::fix)
            // Three steps of about 1.11 km (fix 0 to 3) give 3.33 km, past the 3 km pickup
            // distance, so the state has moved to IN_TRIP.
            assertEquals(TripState.IN_TRIP, snapshots.snapshots.value.trip.state)
            (4..5).forEach(::fix)
            // Stopping the session keeps the closed approach and stores the open trip.
            service.destroy()
            // Waits on the recording flag dropping, which follows the save, before reading the
            // database.
            waitUntil { !snapshots.snapshots.value.mileageRecording }
            // single fails the test unless exactly one segment of that kind exists.
            val approach = segments().single { it.kind == MileageKind.APPROACH }
            val trip = segments().single { it.kind == MileageKind.TRIP }
            // Approach: fixes 0 to 3, three steps, 3 × 1.11 ≈ 3.33 km; trip: fixes 3 to 5, two
            // steps, ≈ 2.22 km; 0.01 km tolerance.
            assertEquals(3.33, approach.km, 0.01)
            assertEquals(2.22, trip.km, 0.01)
            // Both segments carry the platform from the accepted offer.
            assertEquals(listOf(Platform.UBER, Platform.UBER), listOf(approach.platform, trip.platform))
            // Exactly two rows: the online phase added none.
            assertEquals(2, segments().size)
        }
    }

    /** Twenty 10 km trips in the middle of this month, before now. */
    private fun seedMonth() = runBlocking {
        // The system zone decides where this month begins, the same zone the app's report uses for
        // "this month".
        val zone = ZoneId.systemDefault()
        val now = System.currentTimeMillis()
        // Midnight on the 1st of the current month, in epoch millis.
        val monthStart = LocalDate.now(zone).withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli()
        // Halfway between the month start and now, so every seeded segment lies in this month and
        // before now; on the 21st at noon it lands on the 11th at 6 a.m.
        val at = monthStart + (now - monthStart) / 2
        // Ids s1 to s20 keep the inserts from colliding; each segment starts i ms after the
        // midpoint and lasts 1 ms, 10 km each, 200 km in all.
        for (i in 1..20) {
            component.platformDao().insert(MileageSegmentEntity("s$i", at + i, at + i + 1, "", "", 10.0, MileageKind.TRIP, Platform.UBER, null, false))
        }
        // The stub's rate for this year: 0.5 per km up to 5000 km.
        app.backend.setMileageRate(Country.CA, LocalDate.now(zone).year, DistanceUnit.KM, "CAD", listOf(0.5 to 5000.0, 0.4 to null))
    }

    /**
     * Signs in (on PRO when paid, set both in the local state and on the stub so they agree),
     * seeds the month, opens the mileage report link and waits for the deduction card; the
     * scenario is returned for the caller to close with use.
     */
    private fun openReport(email: String, paid: Boolean) = run {
        // Only the plan inside the entitlement is changed; all other account state is left as it
        // was.
        app.signedIn(email) { if (paid) it.copy(entitlement = it.entitlement.copy(plan = PlanType.PRO)) else it }
        if (paid) app.backend.setPlan(email, PlanType.PRO)
        seedMonth()
        app.launch("zenrobex://stats/mileage").first.also {
            rule.waitUntil(20_000) { rule.onAllNodesWithTag("mileage_report_deduction").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * 200 km at the stub's first tier of 0.5 gives 100.00; 200 km stays well under the 5000 km
     * tier limit.
     */
    @Test
    fun mileageReportShowsTheMonthsDistanceAndDeductionAtTheStubsRate() {
        openReport("report@example.com", paid = false).use {
            // Picks the month period explicitly, so the seeded trips fall inside the shown range.
            rule.onNodeWithTag("mileage_period_MONTH").performClick()
            rule.waitForIdle()
            // Unmerged tree so the tagged text node is matched by itself, not merged into its
            // parent.
            rule.onNodeWithTag("mileage_report_total", useUnmergedTree = true).assertTextContains("200", substring = true)
            rule.onNodeWithTag("mileage_report_deduction_amount", useUnmergedTree = true).assertTextContains("100.00", substring = true)
        }
    }

    /**
     * Opens the report on a PRO account and exports first as PDF, then as CSV.
     */
    @Test
    fun exportWritesThePdfAndCsvAndSharesTheirContentUris() {
        openReport("export@example.com", paid = true).use {
            rule.onNodeWithTag("mileage_report_export").performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithTag("export_button").fetchSemanticsNodes().isNotEmpty() }
            val pdf = exportAndShare("application/pdf")
            // The shadow's writeTo starts the file with its PDF header.
            assertEquals("%PDF", pdf.readText().take(4))
            // The trailing space keeps the match to page objects; the shadow writes one per
            // finished page, so the report came out as a single page.
            assertEquals(1, Regex("/Type /Page ").findAll(pdf.readText()).count())
            // Switches the export format before the second export.
            rule.onNodeWithText("CSV").performClick()
            val csv = exportAndShare("text/csv").readLines()
            // The CSV file is expected to hold exactly two lines.
            assertEquals(2, csv.size)
        }
    }

    /** Clicks export and returns the file behind the content URI the chooser sends. */
    private fun exportAndShare(mime: String): File {
        // Each call clicks export again, so the share intent checked is the one for the format
        // picked at that moment.
        rule.onNodeWithTag("export_button").performClick()
        // peek leaves the intent in place; the next line takes it.
        rule.waitUntil(20_000) { shadowOf(application).peekNextStartedActivity() != null }
        val chooser = shadowOf(application).nextStartedActivity
        // The app wraps its send intent in a chooser; the real intent is the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(mime, send.type)
        // EXTRA_STREAM carries the content URI being shared.
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        // The authority is the package name plus ".reports".
        assertEquals(app.context.packageName + ".reports", uri.authority)
        // Maps the URI back to a file by its last path segment under the cache's reports folder.
        return File(File(app.context.cacheDir, "reports"), uri.lastPathSegment!!)
    }

    /**
     * Goes from the app's start to the vehicle list, then checks the name limit, the single active
     * vehicle and sync with the stub.
     */
    @Test
    fun vehiclesRefuseALongNameKeepOneActiveAndSyncWithTheStub() {
        val email = "garage@example.com"
        app.signedIn(email)
        val (scenario, vm) = app.launch()
        scenario.use {
            // Waits for the account session before using the account tab.
            rule.waitUntil(10_000) { vm.hasAccountSession() }
            // From the app's start: the account tab's modules row, today's distance there, then the mileage settings' vehicle row.
            rule.onNodeWithTag("tab_account").performClick()
            rule.onNodeWithTag("account_modules").performClick()
            // With no segments stored, today's distance reads 0.0; that text is the way into the
            // mileage settings.
            rule.waitUntil(10_000) { rule.onAllNodesWithText("0.0").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("0.0").performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithTag("mileage_vehicle_row").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("mileage_vehicle_row").performClick()
            // Resolved from resources so the lookup matches the running locale.
            val add = app.context.getString(R.string.vehicles_add)
            rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription(add).fetchSemanticsNodes().isNotEmpty() }
            // Lets the UI settle after each action before the next lookup.
            val frames = { rule.waitForIdle() }
            rule.onNodeWithContentDescription(add).performClick().also { frames() }
            // 41 characters are typed into the name field.
            rule.onNodeWithTag("vehicle_name").performTextInput("x".repeat(41)).also { frames() }
            // The field does not hold all 41 characters.
            rule.onNodeWithTag("vehicle_name").assert(hasText("x".repeat(41), substring = true).not())
            // Save stays disabled after the over-long input.
            rule.onNodeWithTag("vehicle_save").assertIsNotEnabled()
            // The first pass uses the form still open from the long-name attempt; the second opens
            // a new one with the add button.
            for (name in listOf("Car", "Bike")) {
                if (name == "Bike") rule.onNodeWithContentDescription(add).performClick().also { frames() }
                rule.onNodeWithTag("vehicle_name").performTextInput(name).also { frames() }
                rule.onNodeWithTag("vehicle_save").performClick().also { frames() }
                // Waits until the stub has the vehicle, so the second save starts only after the
                // first has synced.
                waitUntil { app.backend.vehicles(email).any { it.name == name } }
                frames()
            }
            // Exactly one vehicle shows the active label on screen.
            assertEquals(1, rule.onAllNodesWithText(app.context.getString(R.string.vehicles_active)).fetchSemanticsNodes().size)
            val stored = app.backend.vehicles(email)
            // The stub keeps both vehicles, in the order they were saved.
            assertEquals(listOf("Car", "Bike"), stored.map { it.name })
            val dao = runBlocking { component.database.get().vehicleDao().getVehicles() }
            // The local table also has exactly one active vehicle.
            assertEquals(1, dao.count { it.active })
        }
    }

    /**
     * Runs without the UI: tiers are priced on the year's distance so far, and cost limits are
     * checked per km.
     */
    @Test
    fun deductionPricesTiersOnTheYearsEarlierDistanceAndFormChecksCostPerUnit() {
        // UTC keeps the day boundaries of the parsed instants fixed, whatever the machine's zone.
        val zone = ZoneOffset.UTC
        // Builds a one-hour segment from 10:00 to 11:00 UTC on the given day.
        fun seg(day: String, km: Double, kind: MileageKind) =
            ActivitySegment(Instant.parse(day + "T10:00:00Z"), Instant.parse(day + "T11:00:00Z"), km, kind, null, Platform.UBER)
        // January: a 4900 km trip; March: 150 km approach, 50 km trip and 300 km personal.
        val segments = listOf(seg("2025-01-10", 4900.0, MileageKind.TRIP), seg("2025-03-05", 150.0, MileageKind.APPROACH),
            seg("2025-03-06", 50.0, MileageKind.TRIP), seg("2025-03-07", 300.0, MileageKind.PERSONAL))
        // One 2025 rate: 0.72 per km up to 5000 km, then 0.66.
        val rates = listOf(MileageRate(Country.CA, 2025, DistanceUnit.KM, "CAD", arrayListOf(MileageRateTier(0.72, 5000.0), MileageRateTier(0.66, null))))
        // March counts 150 + 50 = 200 km; with 4900 km already driven this year, 100 km fits under
        // 5000 and 100 km goes past it, giving 72 + 66 = 138.
        val march = computeTax(segments, LocalDate.of(2025, 3, 1), LocalDate.of(2025, 3, 31), zone, rates, Country.CA)!!
        // 100 km left in the first tier after January's 4900, the other 100 at the second; personal distance is no deduction.
        assertEquals(100 * 0.72 + 100 * 0.66, march.amount, 1e-9)
        // A later year falls back on the newest earlier rate; a year before any rate has no deduction.
        assertEquals(0.0, computeTax(segments, LocalDate.of(2026, 1, 1), LocalDate.of(2026, 1, 31), zone, rates, Country.CA)!!.amount, 0.0)
        // The range reaches into January 2025, but starting in 2024 still gives null, not a
        // partial amount.
        assertNull(computeTax(segments, LocalDate.of(2024, 12, 1), LocalDate.of(2025, 1, 31), zone, rates, Country.CA))
        // A cost typed per mile is checked per km: 8/mi is 4.97/km, 9/mi is 5.59/km, over the limit of 5.
        val rules = VehicleRules()
        // A name padded with spaces passes.
        assertTrue(VehicleForm(null, " Car ", EnergyType.GAS, "8").isValid(rules, DistanceUnit.MI))
        assertFalse(VehicleForm(null, "Car", EnergyType.GAS, "9").isValid(rules, DistanceUnit.MI))
        // A blank name with an empty cost fails.
        assertFalse(VehicleForm(null, "   ", EnergyType.GAS, "").isValid(rules, DistanceUnit.KM))
    }

    /** Robolectric has no PdfDocument: pages draw on bitmaps and writeTo writes one page object per finished page. */
    @Implements(PdfDocument::class)
    class ShadowPdfDocument {
        /**
         * Info of each finished page, in the order finished; writeTo and getPages read it.
         */
        private val pages = ArrayList<PdfDocument.PageInfo>()

        /**
         * Page has no public constructor, so it is built by reflection on its (Canvas, PageInfo)
         * constructor, with a canvas backed by an ARGB_8888 bitmap the page's size so drawing
         * calls work.
         */
        @Implementation
        fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
            PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
                .apply { isAccessible = true }
                .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)), info)

        /**
         * Only finished pages are recorded, so a started page that is never finished is not
         * written.
         */
        @Implementation
        fun finishPage(page: PdfDocument.Page) {
            pages.add(page.info)
        }

        /**
         * Returns the live list, not a copy.
         */
        @Implementation
        fun getPages(): List<PdfDocument.PageInfo> = pages

        /**
         * Writes a header, one page dictionary per finished page and an end marker; two 612 × 792
         * pages give two lines reading "/Type /Page /MediaBox [0 0 612 792]".
         */
        @Implementation
        fun writeTo(out: OutputStream) {
            out.write(("%PDF-1.4\n" + pages.joinToString("") { "<< /Type /Page /MediaBox [0 0 ${it.pageWidth} ${it.pageHeight}] >>\n" } + "%%EOF\n").toByteArray())
        }

        /**
         * Nothing is held, so closing has nothing to release.
         */
        @Implementation
        fun close() {}
    }
}
