/*
 * Gives access to the screen_cases and offer_screens tables. It owns the adapters that write whole
 * entities, runs bulk deletes and state updates inside suspending Room write transactions, and
 * converts Platform, ObservationSource and ScreenCaseState to and from the text stored in their
 * columns. The query and transaction classes beside it use its companion functions, so every
 * stored enum passes through the same name tables. Writes go through performSuspending with a
 * writable connection and a transaction, so each statement's changes commit or roll back together.
 */
package app.db.queries

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import app.codec.ObservationSource
import app.offers.Platform

class ScreenCaseDao(
    val db: RoomDatabase,
) {
    /**
     * Shared by all inserts of screen cases; the column binding lives in
     * ScreenEntityInsertAdapter.
     */
    val insertAdapterOfScreenCaseEntity: ScreenEntityInsertAdapter = ScreenEntityInsertAdapter(this)

    /**
     * Upsert for offer screens: it tries OfferScreenInsertAdapter first and, on a unique-key
     * conflict, updates the existing row through EntityBinder's offer-screen kind.
     */
    val upsertAdapterOfOfferScreenEntity: EntityUpsertAdapter<OfferScreenEntity> =
        EntityUpsertAdapter(OfferScreenInsertAdapter(this), EntityBinder(EntityBinder.KIND_OFFER_SCREEN, this))

    /**
     * Deletes still-pending cases whose kind is in kinds and returns how many went; sent and
     * rejected cases stay.
     */
    suspend fun deletePendingOfKinds(kinds: List<String>): Int {
        val _stringBuilder = StringBuilder()
        // kinds must be stored names such as ACTION_FAILED, as kindName produces; other text
        // matches nothing.
        _stringBuilder.append("DELETE FROM screen_cases WHERE state = 'PENDING' AND kind IN (")
        // One placeholder per kind, so two kinds give IN (?,?); an empty list gives IN (), which
        // SQLite treats as matching no row, so 0 is returned.
        appendPlaceholders(_stringBuilder, kinds.size)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        // Runs on a writable connection inside a transaction, suspending the caller rather than
        // blocking it.
        return performSuspending(db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                for (_item in kinds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
                // Taken right after step, while this DELETE is still the last change on the
                // connection.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Delegates to UpdateScreenCaseStateTransaction in a write transaction, so the state,
     * resolution time and cleared payload are written together.
     */
    suspend fun updateScreenCaseState(screenCaseId: String, newState: ScreenCaseState, resolvedAtEpochMs: Long) {
        // Scrub the processed JSON blob immediately upon resolution
        performSuspending(db, false, true, UpdateScreenCaseStateTransaction(this, newState, resolvedAtEpochMs, screenCaseId))
    }

    companion object {
        /**
         * Every Platform constant maps to its own name; the when is exhaustive, so adding a
         * constant fails to compile until it is mapped here, while platformFromName must be
         * extended by hand.
         */
        fun platformName(platform: Platform): String = when (platform) {
            Platform.UBER -> "UBER"
            Platform.LYFT -> "LYFT"
            Platform.EVA -> "EVA"
            Platform.UBER_EATS -> "UBER_EATS"
            Platform.DOORDASH -> "DOORDASH"
            Platform.SKIP -> "SKIP"
            Platform.INSTACART -> "INSTACART"
            Platform.FANTUAN -> "FANTUAN"
            Platform.GRUBHUB -> "GRUBHUB"
            Platform.SPARK -> "SPARK"
            Platform.SHIPT -> "SHIPT"
            Platform.LALAMOVE -> "LALAMOVE"
            Platform.ROADIE -> "ROADIE"
            Platform.GOSHARE -> "GOSHARE"
            Platform.BOLT -> "BOLT"
            Platform.HEETCH -> "HEETCH"
            Platform.FREENOW -> "FREENOW"
            Platform.DIDI -> "DIDI"
            Platform.OLA -> "OLA"
            Platform.RAPIDO -> "RAPIDO"
            Platform.YANGO -> "YANGO"
            Platform.INDRIVE -> "INDRIVE"
            Platform.DELIVEROO -> "DELIVEROO"
            Platform.STUART -> "STUART"
            Platform.RAPPI -> "RAPPI"
            Platform.GLOVO -> "GLOVO"
            Platform.SWIGGY -> "SWIGGY"
        }

        /**
         * Inverse of platformName for values read from the database; text with no match, including
         * the old name of a renamed constant, throws IllegalArgumentException.
         */
        fun platformFromName(value: String): Platform = when (value) {
            "UBER" -> Platform.UBER
            "LYFT" -> Platform.LYFT
            "EVA" -> Platform.EVA
            "UBER_EATS" -> Platform.UBER_EATS
            "DOORDASH" -> Platform.DOORDASH
            "SKIP" -> Platform.SKIP
            "INSTACART" -> Platform.INSTACART
            "FANTUAN" -> Platform.FANTUAN
            "GRUBHUB" -> Platform.GRUBHUB
            "SPARK" -> Platform.SPARK
            "SHIPT" -> Platform.SHIPT
            "LALAMOVE" -> Platform.LALAMOVE
            "ROADIE" -> Platform.ROADIE
            "GOSHARE" -> Platform.GOSHARE
            "BOLT" -> Platform.BOLT
            "HEETCH" -> Platform.HEETCH
            "FREENOW" -> Platform.FREENOW
            "DIDI" -> Platform.DIDI
            "OLA" -> Platform.OLA
            "RAPIDO" -> Platform.RAPIDO
            "YANGO" -> Platform.YANGO
            "INDRIVE" -> Platform.INDRIVE
            "DELIVEROO" -> Platform.DELIVEROO
            "STUART" -> Platform.STUART
            "RAPPI" -> Platform.RAPPI
            "GLOVO" -> Platform.GLOVO
            "SWIGGY" -> Platform.SWIGGY
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }

        /**
         * These kind names are stored in screen_cases.kind and compared by deletePendingOfKinds
         * and CountRecentScreenCases.
         */
        fun kindName(kind: ObservationSource): String = when (kind) {
            ObservationSource.UNREADABLE_OFFER -> "UNREADABLE_OFFER"
            ObservationSource.ACTION_FAILED -> "ACTION_FAILED"
            ObservationSource.UNEXPECTED_SCREEN -> "UNEXPECTED_SCREEN"
            ObservationSource.DRIVER_REPORTED -> "DRIVER_REPORTED"
        }

        /**
         * Reverses kindName; unknown text throws instead of returning a default.
         */
        fun kindFromName(value: String): ObservationSource = when (value) {
            "UNREADABLE_OFFER" -> ObservationSource.UNREADABLE_OFFER
            "ACTION_FAILED" -> ObservationSource.ACTION_FAILED
            "UNEXPECTED_SCREEN" -> ObservationSource.UNEXPECTED_SCREEN
            "DRIVER_REPORTED" -> ObservationSource.DRIVER_REPORTED
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }

        /**
         * Reads the state column; its names must match those written by ScreenEntityInsertAdapter
         * and UpdateScreenCaseStateTransaction.
         */
        fun stateFromName(value: String): ScreenCaseState = when (value) {
            "PENDING" -> ScreenCaseState.PENDING
            "SENT" -> ScreenCaseState.SENT
            "REJECTED" -> ScreenCaseState.REJECTED
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $value")
        }
    }
}
