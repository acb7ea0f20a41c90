/*
 * Exercises ZenrobexDatabase and two DataStores through the app's DAO extension functions: offer
 * history and totals, mileage segments for a day, the one-active-vehicle rule, the retry queue of
 * screen cases, flagged-offer persistence, and migration from a hand-built version-1 file. Each
 * Room test builds its own in-memory database and closes it at the end.
 */
package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.codec.ObservationSource
import app.bubble.bubbleDataStore
import androidx.datastore.preferences.core.edit
import app.data.DataConfig
import app.db.queries.MileageSegmentEntity
import app.db.queries.OfferRecordEntity
import app.db.queries.ScreenCaseEntity
import app.db.queries.ScreenCaseState
import app.db.queries.VehicleEntity
import app.history.HistoryListMapper
import app.history.HistoryQuery
import app.history.HistoryTotals
import app.history.OfferEarningsStore
import app.mileage2.MileageSegmentQuery
import app.offers.EnergyType
import app.offers.MileageKind
import app.offers.OfferAction
import app.offers.Platform
import app.offers.Vehicle
import app.offers.VehicleListOps
import app.offers.Verdict
import app.schedule.ui.getVehicles
import app.schedule.ui.insert
import app.schedule.ui.loadDue
import app.schedule.ui.loadSegmentedOffers
import app.schedule.ui.observeHistory
import app.schedule.ui.observeHistoryTotals
import app.schedule.ui.updateAttempts
import app.schedule.ui.upsertAll
import com.zenrobex.app.data.local.ZenrobexDatabase
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * In-memory, so no rows carry over between tests. Main-thread queries are allowed because
     * runBlocking calls the DAOs on the test thread.
     */
    private fun memoryDb(): ZenrobexDatabase =
        Room.inMemoryDatabaseBuilder(context, ZenrobexDatabase::class.java).allowMainThreadQueries().build()

    /**
     * Builds an offer row with fixed trip fields; only id, time, price, action, platform, verdict
     * and final earnings vary. The arguments are positional and must follow the entity's
     * constructor order.
     */
    private fun offer(id: String, at: Long, price: Double, action: OfferAction, platform: Platform = Platform.UBER, verdict: Verdict = Verdict.GOOD, finalEarnings: Double? = null) =
        OfferRecordEntity(id, platform, at, price, 1.0, 3, 5.0, 12, 1, 1, false, 4.9, null, null, null, null, null, null, null, null, null,
            verdict, "[]", null, action, finalEarnings, null, "Default", "[]", null, false, null, null)

    @Test
    fun historyListAndTotals() = runBlocking {
        val db = memoryDb()
        val dao = db.offerDao()
        // "old" at 10 ms falls before the 1_000 cutoff used below, so every ranged query should
        // leave it out.
        dao.upsertAll(listOf(
            offer("a", 1_000, 10.0, OfferAction.USER_ACCEPT),
            offer("b", 2_000, 20.0, OfferAction.USER_DECLINE, verdict = Verdict.BAD),
            offer("c", 3_000, 30.0, OfferAction.AUTO_ACCEPT, finalEarnings = 33.0),
            offer("old", 10, 99.0, OfferAction.USER_ACCEPT),
        ))
        // upsert again with a changed price: replaced, not duplicated
        dao.upsertAll(listOf(offer("a", 1_000, 11.0, OfferAction.USER_ACCEPT)))
        // Newest first from the cutoff up: c at 3_000, then b, then a.
        assertEquals(listOf("c", "b", "a"), dao.loadSegmentedOffers(1_000).map { it.id })
        val store = OfferEarningsStore(dao, Clock.fixed(Instant.EPOCH, ZoneOffset.UTC), DataConfig(Duration.ofMinutes(360)))
        val query = HistoryQuery(Instant.ofEpochMilli(1_000), null, null, false)
        // Totals count offers whose action is in ACCEPTED_ACTIONS, passed to the query by enum
        // name.
        val accepted = HistoryTotals.ACCEPTED_ACTIONS.map { (it as OfferAction).name }
        // combine joins the list flow and the totals flow through the mapper, and first() takes
        // the first page built once both have emitted.
        val page = combine(
            dao.observeHistory(1_000, null, null),
            dao.observeHistoryTotals(accepted, 1_000, null, null),
            HistoryListMapper(query, store)::invoke,
        ).first()
        assertEquals(3, page.entries.size)
        // 44.0 matches a's replaced price 11.0 plus c's final earnings 33.0 (not c's price 30.0).
        // Declined b adds nothing.
        assertEquals(HistoryTotals(44.0, 3, 2), page.totals)
        // A verdict filter with no time bound returns only the BAD offer.
        val bad = dao.observeHistory(null, null, "BAD").first()
        assertEquals(listOf("b"), bad.map { it.id })
        db.close()
    }

    @Test
    fun mileageSegmentsInRange() = runBlocking {
        val db = memoryDb()
        val dao = db.platformDao()
        val day = LocalDate.of(2025, 3, 10)
        // The range is built in epoch ms from midnight UTC of the chosen day.
        val start = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        dao.insert(MileageSegmentEntity("s1", start + 1000, start + 2000, "A", "B", 3.5, MileageKind.TRIP, Platform.UBER, null, true))
        // s2 starts one second before that midnight and has no end, and it is expected to fall
        // outside the range.
        dao.insert(MileageSegmentEntity("s2", start - 1000, null, "A", "B", 1.0, MileageKind.PERSONAL, null, null, false))
        // Same id s1 again: the second insert replaces the first, so the single segment read back
        // has km 4.5 and vehicle v1.
        dao.insert(MileageSegmentEntity("s1", start + 1000, start + 3000, "A", "C", 4.5, MileageKind.TRIP, Platform.UBER, "v1", true))
        val query = MileageSegmentQuery(dao, Clock.fixed(Instant.EPOCH, ZoneOffset.UTC))
        val segments = query.mileageSegmentsInRange(day, day).first()
        assertEquals(1, segments.size)
        assertEquals(4.5, segments[0].km, 0.0)
        assertEquals("v1", segments[0].vehicleId)
        db.close()
    }

    @Test
    fun vehiclesOneActive() = runBlocking {
        val db = memoryDb()
        val dao = db.vehicleDao()
        // Mirrors the app's upsert. VehicleListOps decides names and active flags on the whole
        // list, existing rows keep their other columns, and new rows get fixed values for the
        // rest.
        suspend fun upsert(v: Vehicle) {
            val entities = dao.getVehicles()
            val updated = VehicleListOps.upsertVehicle(ArrayList(entities.map { it.toVehicle() }), v)
            val byId = entities.associateBy { it.id }
            dao.upsertAll(updated.map { item ->
                byId[item.id]?.copy(active = item.active, name = item.name)
                    ?: VehicleEntity(item.id, item.name, item.energy, item.costPerKm, item.active, 1L, 0L, true, false, false, null)
            })
        }
        upsert(Vehicle("v1", "Car", EnergyType.GAS, 0.2, false))
        upsert(Vehicle("v2", "Bike", EnergyType.ELECTRIC, null, true))
        upsert(Vehicle("v1", "Car 2", EnergyType.GAS, 0.2, false))
        // After these three calls the test expects two rows with v1 as the only active vehicle,
        // although v2 was added active.
        val all = dao.getVehicles()
        assertEquals(2, all.size)
        assertEquals(listOf("v1"), all.filter { it.active }.map { it.id })
        db.close()
    }

    @Test
    fun dueScreenCasesAndRetry() = runBlocking {
        val db = memoryDb()
        val dao = db.screenCaseDao()
        dao.insert(ScreenCaseEntity("c1", Platform.UBER, ObservationSource.ACTION_FAILED, "1.0", "h", null, "{}", ScreenCaseState.PENDING, 100, 0, 500))
        dao.insert(ScreenCaseEntity("c2", Platform.LYFT, ObservationSource.DRIVER_REPORTED, "1.0", "h", "o1", "{}", ScreenCaseState.PENDING, 50, 0, 2_000))
        // At 1_000 only c1 is due: its time 500 has passed, but c2's 2_000 has not.
        assertEquals(listOf("c1"), dao.loadDue(1_000).map { it.id })
        // One attempt is recorded and the next try moves to 5_000, so at 1_000 nothing is due.
        dao.updateAttempts("c1", 1, 5_000)
        assertEquals(emptyList<String>(), dao.loadDue(1_000).map { it.id })
        // At 6_000 both are due, with c2 (2_000) listed before c1 (5_000).
        assertEquals(listOf("c2", "c1"), dao.loadDue(6_000).map { it.id })
        // Marking c2 SENT takes it out of the due list, and c1 keeps its attempt count.
        dao.updateScreenCaseState("c2", ScreenCaseState.SENT, 6_000)
        val due = dao.loadDue(6_000)
        assertEquals(listOf("c1"), due.map { it.id })
        assertEquals(1, due[0].attempts)
        db.close()
    }

    @Test
    fun flaggedOffersDataStore() = runBlocking {
        val repo = app.report.ScreenCaseRepository(app.report.FlaggedOffers(context))
        repo.update { it + "a" + "b" }
        // A second repository over a new FlaggedOffers reads what the first wrote; load() fills
        // cases from storage.
        val again = app.report.ScreenCaseRepository(app.report.FlaggedOffers(context))
        again.load()
        assertEquals(listOf("a", "b"), again.cases.value)
        val key = androidx.datastore.preferences.core.stringPreferencesKey("k")
        context.bubbleDataStore.edit { it[key] = "v" }
        assertEquals("v", context.bubbleDataStore.data.first()[key])
    }

    @Test
    fun migrateFromVersion1() = runBlocking {
        val name = "migrate-test.db"
        // The file name is fixed, so any earlier copy is deleted first.
        context.deleteDatabase(name)
        val file = context.getDatabasePath(name)
        file.parentFile?.mkdirs()
        // Writes a version-1 schema by hand with one offer and one mileage row. Setting version 1
        // makes Room migrate from there when it opens the file.
        val old = SQLiteDatabase.openOrCreateDatabase(file, null)
        old.execSQL("CREATE TABLE IF NOT EXISTS `offer_records` (`id` TEXT NOT NULL, `platform` TEXT NOT NULL, `receivedAtEpochMs` INTEGER NOT NULL, `price` REAL NOT NULL, `pickupKm` REAL, `pickupMin` INTEGER, `tripKm` REAL, `tripMin` INTEGER, `stops` INTEGER NOT NULL, `orders` INTEGER NOT NULL, `batched` INTEGER NOT NULL, `riderRating` REAL, `rideType` TEXT, `visibleTip` REAL, `merchant` TEXT, `destinationLat` REAL, `destinationLng` REAL, `destinationName` TEXT, `parcelSize` TEXT, `weightKg` REAL, `loadingHelp` INTEGER, `verdict` TEXT NOT NULL, `ruleResultsJson` TEXT NOT NULL, `minPriceToPass` REAL, `action` TEXT NOT NULL, `finalEarnings` REAL, `tip` REAL, `profileName` TEXT NOT NULL, `timelineJson` TEXT NOT NULL, `summary` TEXT, PRIMARY KEY(`id`))")
        old.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_receivedAtEpochMs` ON `offer_records` (`receivedAtEpochMs`)")
        old.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_platform` ON `offer_records` (`platform`)")
        old.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_verdict` ON `offer_records` (`verdict`)")
        old.execSQL("CREATE TABLE IF NOT EXISTS `mileage_segments` (`id` TEXT NOT NULL, `startEpochMs` INTEGER NOT NULL, `endEpochMs` INTEGER, `fromLabel` TEXT NOT NULL, `toLabel` TEXT NOT NULL, `km` REAL NOT NULL, `kind` TEXT NOT NULL, `platform` TEXT, `vehicleId` TEXT, PRIMARY KEY(`id`))")
        old.execSQL("CREATE INDEX IF NOT EXISTS `index_mileage_segments_startEpochMs` ON `mileage_segments` (`startEpochMs`)")
        old.execSQL("INSERT INTO offer_records (id, platform, receivedAtEpochMs, price, stops, orders, batched, verdict, ruleResultsJson, action, profileName, timelineJson) VALUES ('x', 'UBER', 5000, 12.5, 1, 1, 0, 'GOOD', '[]', 'USER_ACCEPT', 'P', '[]')")
        old.execSQL("INSERT INTO mileage_segments (id, startEpochMs, fromLabel, toLabel, km, kind) VALUES ('m', 5000, 'A', 'B', 2.0, 'TRIP')")
        old.version = 1
        old.close()

        // Opening through Room runs the migration. The old rows must survive, and the new columns
        // take their defaults: previousPrice null and pendingSync false.
        val db = Room.databaseBuilder(context, ZenrobexDatabase::class.java, name).allowMainThreadQueries().build()
        val offers = db.offerDao().loadSegmentedOffers(0)
        assertEquals(listOf("x"), offers.map { it.id })
        assertEquals(null, offers[0].previousPrice)
        assertEquals(false, offers[0].pendingSync)
        // The segment at 5000 ms lies on the epoch day, which is the range queried here.
        val segments = MileageSegmentQuery(db.platformDao(), Clock.fixed(Instant.EPOCH, ZoneOffset.UTC))
            .mileageSegmentsInRange(LocalDate.of(1970, 1, 1), LocalDate.of(1970, 1, 1)).first()
        assertEquals(1, segments.size)
        // The vehicle table exists after the migration and starts empty.
        assertEquals(0, db.vehicleDao().getVehicles().size)
        db.close()
    }
}
