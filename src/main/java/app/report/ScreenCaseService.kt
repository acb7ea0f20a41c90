/*
 * The recorder of captured offer screens as screen cases ("improve reading accuracy"): the
 * screen-case DAO, the per-platform policies, the clock, the screen-case settings, the device
 * details (locale and install id) each case carries, the id factory of new cases, and the
 * installed version of a platform's app. The report flow finds the offer, asks whether it was
 * reported and records the driver's report as a PENDING case that ScreenCaseUploader sends.
 */
package app.report

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.db.queries.ScreenCaseDao
import app.offers.Platform
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import app.codec.ObservationSource
import app.data.remote.RequestTree
import app.data.remote.ScreenCaseRequest
import app.db.queries.ScreenCaseEntity
import app.db.queries.ScreenCaseState
import app.extract.FieldKey
import app.history.offerRecordToEntry
import app.offers.Offer
import app.schedule.ui.insert
import app.schedule.ui.observeHistory
import app.schedule.ui.observeOffer
import com.zenrobex.app.data.local.ZenrobexDatabase
import java.security.MessageDigest

class ScreenCaseService(
    val dao: ScreenCaseDao,
    val policies: ScreenCasePolicies,
    val clock: Clock,
    val config: ScreenCaseConfig,
    val deviceDetails: () -> DeviceDetails,
    val newId: () -> String,
    val appVersion: suspend (Platform) -> String?,
) {
    /**
     * The cases recorded since [since], all and still pending, as a flow that Room runs again
     * whenever the screen_cases table changes.
     */
    fun statsSince(since: Instant): Flow<ScreenCaseStats> =
        createFlow(dao.db, false, arrayOf("screen_cases")) { connection ->
            val stmt = connection.prepare(
                "SELECT COUNT(*), COALESCE(SUM(CASE WHEN state = 'PENDING' THEN 1 ELSE 0 END), 0) FROM screen_cases WHERE createdAtEpochMs >= ?",
            )
            try {
                stmt.bindLong(1, since.toEpochMilli())
                if (stmt.step()) ScreenCaseStats(stmt.getLong(0).toInt(), stmt.getLong(1).toInt()) else ScreenCaseStats(0, 0)
            } finally {
                stmt.close()
            }
        }

    /**
     * The offer [offerId] as a report sees it: the stored offer and the captured screen, or null
     * when neither is on this device.
     */
    suspend fun findOffer(offerId: String): ReportedOffer? {
        val entity = (dao.db as ZenrobexDatabase).offerDao().observeOffer(offerId).first()
        val offer = entity?.let { offerRecordToEntry(it, clock.zone).record.offer }
        val screen = performSuspending(dao.db, true, false) { connection ->
            val stmt = connection.prepare("SELECT platform, moduleVersion, screenJson, extractedJson FROM offer_screens WHERE offerId = ?")
            try {
                stmt.bindText(1, offerId)
                if (stmt.step()) listOf(stmt.getText(0), stmt.getText(1), stmt.getText(2), stmt.getText(3)) else null
            } finally {
                stmt.close()
            }
        }
        if (offer == null && screen == null) return null
        val extracted: Map<String, String?> = screen?.let { decodeExtracted(it[3]) } ?: offer?.let { valuesOf(it) }.orEmpty()
        return ReportedOffer(
            offerId,
            offer?.platform ?: ScreenCaseDao.platformFromName(screen!![0]),
            offer,
            screen?.get(1),
            screen?.get(2),
            extracted,
        )
    }

    /** The id of the offer read last (the history's first row), or null before the first offer. */
    suspend fun latestOfferId(): String? =
        (dao.db as ZenrobexDatabase).offerDao().observeHistory(null, null, null).first().firstOrNull()?.id

    /** Whether a case was already recorded for [offerId], as a flow that follows the table. */
    fun hasScreenCases(offerId: String): Flow<Boolean> =
        createFlow(dao.db, false, arrayOf("screen_cases")) { connection ->
            val stmt = connection.prepare("SELECT COUNT(*) FROM screen_cases WHERE offerId = ?")
            try {
                stmt.bindText(1, offerId)
                stmt.step() && stmt.getLong(0) > 0
            } finally {
                stmt.close()
            }
        }

    /**
     * Records the driver's report on [offer] (or on [platform] alone when no offer is known) as a
     * PENDING DRIVER_REPORTED case, due at once; returns its id. The uploader sends it.
     */
    suspend fun recordReport(offerId: String?, offer: ReportedOffer?, platform: Platform, report: DriverReport, consent: Boolean): String {
        val now = clock.instant()
        val device = deviceDetails()
        val moduleVersion = offer?.moduleVersion ?: "unknown"
        // Without a captured screen the case carries the stored offer as one text node.
        val screen = offer?.screenJson?.let { runCatching { json.decodeFromString(RequestTree.serializer(), it) }.getOrNull() }
            ?: RequestTree(text = offer?.offerText)
        val request = ScreenCaseRequest(
            platform = platform.name,
            moduleVersion = moduleVersion,
            appVersion = device.appVersion,
            platformAppVersion = appVersion(platform),
            androidVersion = device.androidVersion,
            deviceModel = device.deviceModel,
            locale = device.locale,
            installId = device.installId,
            kind = ObservationSource.DRIVER_REPORTED.name,
            missingFields = report.missing.map { it.wireName },
            extractedValues = offer?.extractedValues.orEmpty().mapValues { (_, v) -> JsonPrimitive(v) },
            driverComment = report.comment,
            driverExpected = report.expected.entries.associate { (k, v) -> k.wireName to JsonPrimitive(v) },
            capturedAt = now,
            screen = screen,
            improvementConsent = consent,
        )
        val payload = json.encodeToString(ScreenCaseRequest.serializer(), request)
        val id = newId()
        dao.insert(
            ScreenCaseEntity(
                id, platform, ObservationSource.DRIVER_REPORTED, moduleVersion, sha256(offer?.screenJson ?: offerId.orEmpty()),
                offerId?.takeIf { it.isNotEmpty() }, payload, ScreenCaseState.PENDING, now.toEpochMilli(), 0, now.toEpochMilli(),
            ),
        )
        return id
    }

    /** Removes every recorded case and captured offer screen from this device. */
    suspend fun deleteAll() {
        performSuspending(dao.db, false, true) { connection ->
            for (table in listOf("screen_cases", "offer_screens")) {
                val stmt = connection.prepare("DELETE FROM `$table`")
                try {
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
        }
    }

    private fun decodeExtracted(text: String): Map<String, String?> =
        runCatching { json.parseToJsonElement(text).jsonObject.mapValues { (_, v) -> (v as? JsonPrimitive)?.contentOrNull } }.getOrDefault(emptyMap())

    private fun valuesOf(offer: Offer): Map<String, String?> = buildMap {
        put(FieldKey.PRICE.wireName, offer.price.toString())
        offer.pickupKm?.let { put(FieldKey.PICKUP_KM.wireName, it.toString()) }
        offer.pickupMin?.let { put(FieldKey.PICKUP_MIN.wireName, it.toString()) }
        offer.tripKm?.let { put(FieldKey.TRIP_KM.wireName, it.toString()) }
        offer.tripMin?.let { put(FieldKey.TRIP_MIN.wireName, it.toString()) }
        put(FieldKey.STOPS.wireName, offer.stops.toString())
        offer.rideType?.let { put(FieldKey.RIDE_TYPE.wireName, it.name) }
    }

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private companion object {
        val json = Json { ignoreUnknownKeys = true; encodeDefaults = false }
    }
}
