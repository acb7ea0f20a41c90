/*
 * Describes the version-8 SQLite schema to Room. createAllTables builds it on a new database,
 * dropAllTables removes it, and onValidateSchema checks an opened database against the same
 * definitions. Each of the five tables is written twice: once as DDL and once as the expected
 * TableInfo columns and indices. Both copies must change together, or validation fails on the next
 * open. The first hash passed to the superclass is also stored in room_master_table, which Room
 * compares on open to detect a schema mismatch.
 */
package app.db.queries

import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.zenrobex.app.data.local.ZenrobexDatabase_Impl

/**
 * The superclass takes the schema version (8), then the identity hash and the legacy hash. A
 * schema change needs a new version, new hashes and a matching edit to the master-table insert in
 * createAllTables.
 */
class SchemaOpenDelegate(
    val database: ZenrobexDatabase_Impl,
) : RoomOpenDelegate(
    8,
    "a5f58ec6df369a9c3950d548be06699a",
    "8cba91de2be90b6e6dc0da71d94087cb",
) {
    /**
     * Every statement uses IF NOT EXISTS, so a repeated run over existing tables creates nothing
     * and leaves rows untouched. Tables and their indices come first and the master-table row
     * comes last.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // The table has 33 columns and is keyed by the text id. pendingSync is the only column
        // with a DEFAULT, so an insert that leaves it out stores 0. Every other NOT NULL column
        // must be supplied, or the insert fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offer_records` (`id` TEXT NOT NULL, `platform` TEXT NOT NULL, `receivedAtEpochMs` INTEGER NOT NULL, `price` REAL NOT NULL, `pickupKm` REAL, `pickupMin` INTEGER, `tripKm` REAL, `tripMin` INTEGER, `stops` INTEGER NOT NULL, `orders` INTEGER NOT NULL, `batched` INTEGER NOT NULL, `riderRating` REAL, `rideType` TEXT, `visibleTip` REAL, `merchant` TEXT, `destinationLat` REAL, `destinationLng` REAL, `destinationName` TEXT, `parcelSize` TEXT, `weightKg` REAL, `loadingHelp` INTEGER, `verdict` TEXT NOT NULL, `ruleResultsJson` TEXT NOT NULL, `minPriceToPass` REAL, `action` TEXT NOT NULL, `finalEarnings` REAL, `tip` REAL, `profileName` TEXT NOT NULL, `timelineJson` TEXT NOT NULL, `summary` TEXT, `pendingSync` INTEGER NOT NULL DEFAULT 0, `excellent` INTEGER, `previousPrice` REAL, PRIMARY KEY(`id`))")
        // These single-column ascending indices are listed again by the same names in
        // onValidateSchema. Renaming one here without renaming it there makes validation fail.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_receivedAtEpochMs` ON `offer_records` (`receivedAtEpochMs`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_platform` ON `offer_records` (`platform`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_verdict` ON `offer_records` (`verdict`)")
        // endEpochMs, platform and vehicleId are the nullable columns. MarkMileageSegmentSynced
        // matches them with IS so that NULL values compare equal.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `mileage_segments` (`id` TEXT NOT NULL, `startEpochMs` INTEGER NOT NULL, `endEpochMs` INTEGER, `fromLabel` TEXT NOT NULL, `toLabel` TEXT NOT NULL, `km` REAL NOT NULL, `kind` TEXT NOT NULL, `platform` TEXT, `vehicleId` TEXT, `pendingSync` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_mileage_segments_startEpochMs` ON `mileage_segments` (`startEpochMs`)")
        // attempts and nextAttemptAtEpochMs have no DEFAULT, so every insert must set both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `screen_cases` (`id` TEXT NOT NULL, `platform` TEXT NOT NULL, `kind` TEXT NOT NULL, `moduleVersion` TEXT NOT NULL, `treeHash` TEXT NOT NULL, `offerId` TEXT, `payloadJson` TEXT, `state` TEXT NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `nextAttemptAtEpochMs` INTEGER NOT NULL, `resolvedAtEpochMs` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_createdAtEpochMs` ON `screen_cases` (`createdAtEpochMs`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_state` ON `screen_cases` (`state`)")
        // Column order in this composite index matters. A lookup on platform alone, or on platform
        // and moduleVersion, can use it. A lookup on treeHash alone cannot, because treeHash is
        // not a leftmost prefix of the index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_platform_moduleVersion_kind_treeHash` ON `screen_cases` (`platform`, `moduleVersion`, `kind`, `treeHash`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_offerId` ON `screen_cases` (`offerId`)")
        // offerId is the primary key, so the table holds at most one row per offer. A second plain
        // insert for the same offerId fails on the key constraint.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offer_screens` (`offerId` TEXT NOT NULL, `platform` TEXT NOT NULL, `moduleVersion` TEXT NOT NULL, `screenJson` TEXT NOT NULL, `extractedJson` TEXT NOT NULL, `capturedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`offerId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_screens_capturedAtEpochMs` ON `offer_screens` (`capturedAtEpochMs`)")
        // Five columns carry DEFAULT 0: version, pendingSync, pendingActivation, deleted and
        // active's neighbours aside. This table has no index, and its validation index set is
        // empty to match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vehicles` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `energy` TEXT NOT NULL, `costPerKm` REAL, `active` INTEGER NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `version` INTEGER NOT NULL DEFAULT 0, `pendingSync` INTEGER NOT NULL DEFAULT 0, `pendingActivation` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, `syncIssue` TEXT, PRIMARY KEY(`id`))")
        // Room keeps the schema identity here, in a table outside the five data tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 and INSERT OR REPLACE keep exactly one row. The hash literal must equal
        // the first hash string given to the superclass.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5f58ec6df369a9c3950d548be06699a')")
    }

    /**
     * In SQLite, dropping a table also drops its indices, so no DROP INDEX is needed.
     * room_master_table is not dropped. Its single row is rewritten by the OR REPLACE insert when
     * createAllTables runs again.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `offer_records`")
        connection.execSQL("DROP TABLE IF EXISTS `mileage_segments`")
        connection.execSQL("DROP TABLE IF EXISTS `screen_cases`")
        connection.execSQL("DROP TABLE IF EXISTS `offer_screens`")
        connection.execSQL("DROP TABLE IF EXISTS `vehicles`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Runs after the schema is in place, and passes the open connection to the database instance.
     */
    override fun onOpen(connection: SQLiteConnection) {
        database.initialize(connection)
    }

    /**
     * Runs before any migration step is applied.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Works through the tables in order: offer_records, mileage_segments, screen_cases,
     * offer_screens, vehicles. For each, it builds the expected TableInfo, reads the live one and
     * compares them. It returns at the first mismatch, so later tables are not checked in that
     * pass.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // The map is keyed by column name, and map equality ignores insertion order. What must
        // match for each column is its type, its NOT NULL flag, its primary-key position and its
        // default text.
        val _columnsOfferRecords: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The fourth argument is the primary-key position. Here 1 marks id as the only key column,
        // and 0 marks every other column as outside the key.
        _columnsOfferRecords.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("platform", TableInfo.Column("platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("receivedAtEpochMs", TableInfo.Column("receivedAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("price", TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false here mirrors the missing NOT NULL on pickupKm in the DDL. A live column declared
        // NOT NULL would not compare equal.
        _columnsOfferRecords.put("pickupKm", TableInfo.Column("pickupKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("pickupMin", TableInfo.Column("pickupMin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("tripKm", TableInfo.Column("tripKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("tripMin", TableInfo.Column("tripMin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("stops", TableInfo.Column("stops", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("orders", TableInfo.Column("orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("batched", TableInfo.Column("batched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("riderRating", TableInfo.Column("riderRating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("rideType", TableInfo.Column("rideType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("visibleTip", TableInfo.Column("visibleTip", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("merchant", TableInfo.Column("merchant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("destinationLat", TableInfo.Column("destinationLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("destinationLng", TableInfo.Column("destinationLng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("destinationName", TableInfo.Column("destinationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("parcelSize", TableInfo.Column("parcelSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("weightKg", TableInfo.Column("weightKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("loadingHelp", TableInfo.Column("loadingHelp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("verdict", TableInfo.Column("verdict", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("ruleResultsJson", TableInfo.Column("ruleResultsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("minPriceToPass", TableInfo.Column("minPriceToPass", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("action", TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("finalEarnings", TableInfo.Column("finalEarnings", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("tip", TableInfo.Column("tip", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("profileName", TableInfo.Column("profileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("timelineJson", TableInfo.Column("timelineJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("summary", TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is compared as SQL text, so "0" must match DEFAULT 0 in the CREATE
        // statement.
        _columnsOfferRecords.put("pendingSync", TableInfo.Column("pendingSync", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("excellent", TableInfo.Column("excellent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferRecords.put("previousPrice", TableInfo.Column("previousPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The empty set matches the DDL, which has no REFERENCES clauses.
        val _foreignKeysOfferRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesOfferRecords: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // The arguments are the index name, unique = false, the column list and the sort order per
        // column. Each must match what SQLite reports for the live index.
        _indicesOfferRecords.add(TableInfo.Index("index_offer_records_receivedAtEpochMs", false, listOf("receivedAtEpochMs"), listOf("ASC")))
        _indicesOfferRecords.add(TableInfo.Index("index_offer_records_platform", false, listOf("platform"), listOf("ASC")))
        _indicesOfferRecords.add(TableInfo.Index("index_offer_records_verdict", false, listOf("verdict"), listOf("ASC")))
        val _infoOfferRecords: TableInfo = TableInfo("offer_records", _columnsOfferRecords, _foreignKeysOfferRecords, _indicesOfferRecords)
        // Reads the columns, foreign keys and indices that SQLite reports for the table in the
        // opened file.
        val _existingOfferRecords: TableInfo = TableInfo.read(connection, "offer_records")
        // Example: a database without previousPrice reads 32 columns against 33 expected. equals
        // returns false, the failure names offer_records, and mileage_segments is never read.
        if (!_infoOfferRecords.equals(_existingOfferRecords)) {
            // The message prints both descriptions so the differing column or index can be
            // spotted.
            return ValidationResult(false, "offer_records(com.zenrobex.app.data.local.OfferRecordEntity).\n Expected:\n${_infoOfferRecords}\n Found:\n${_existingOfferRecords}")
        }
        val _columnsMileageSegments: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMileageSegments.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("startEpochMs", TableInfo.Column("startEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("endEpochMs", TableInfo.Column("endEpochMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("fromLabel", TableInfo.Column("fromLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("toLabel", TableInfo.Column("toLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("km", TableInfo.Column("km", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("platform", TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("vehicleId", TableInfo.Column("vehicleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMileageSegments.put("pendingSync", TableInfo.Column("pendingSync", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMileageSegments: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesMileageSegments: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesMileageSegments.add(TableInfo.Index("index_mileage_segments_startEpochMs", false, listOf("startEpochMs"), listOf("ASC")))
        val _infoMileageSegments: TableInfo = TableInfo("mileage_segments", _columnsMileageSegments, _foreignKeysMileageSegments, _indicesMileageSegments)
        val _existingMileageSegments: TableInfo = TableInfo.read(connection, "mileage_segments")
        if (!_infoMileageSegments.equals(_existingMileageSegments)) {
            return ValidationResult(false, "mileage_segments(com.zenrobex.app.data.local.MileageSegmentEntity).\n Expected:\n${_infoMileageSegments}\n Found:\n${_existingMileageSegments}")
        }
        val _columnsScreenCases: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsScreenCases.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("platform", TableInfo.Column("platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("moduleVersion", TableInfo.Column("moduleVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("treeHash", TableInfo.Column("treeHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("offerId", TableInfo.Column("offerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("createdAtEpochMs", TableInfo.Column("createdAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("nextAttemptAtEpochMs", TableInfo.Column("nextAttemptAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenCases.put("resolvedAtEpochMs", TableInfo.Column("resolvedAtEpochMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysScreenCases: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesScreenCases: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesScreenCases.add(TableInfo.Index("index_screen_cases_createdAtEpochMs", false, listOf("createdAtEpochMs"), listOf("ASC")))
        _indicesScreenCases.add(TableInfo.Index("index_screen_cases_state", false, listOf("state"), listOf("ASC")))
        // The column and order lists are compared as lists, so they must follow the DDL order:
        // platform, moduleVersion, kind, treeHash.
        _indicesScreenCases.add(TableInfo.Index("index_screen_cases_platform_moduleVersion_kind_treeHash", false, listOf("platform", "moduleVersion", "kind", "treeHash"), listOf("ASC", "ASC", "ASC", "ASC")))
        _indicesScreenCases.add(TableInfo.Index("index_screen_cases_offerId", false, listOf("offerId"), listOf("ASC")))
        val _infoScreenCases: TableInfo = TableInfo("screen_cases", _columnsScreenCases, _foreignKeysScreenCases, _indicesScreenCases)
        val _existingScreenCases: TableInfo = TableInfo.read(connection, "screen_cases")
        if (!_infoScreenCases.equals(_existingScreenCases)) {
            return ValidationResult(false, "screen_cases(com.zenrobex.app.data.local.ScreenCaseEntity).\n Expected:\n${_infoScreenCases}\n Found:\n${_existingScreenCases}")
        }
        val _columnsOfferScreens: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsOfferScreens.put("offerId", TableInfo.Column("offerId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferScreens.put("platform", TableInfo.Column("platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferScreens.put("moduleVersion", TableInfo.Column("moduleVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferScreens.put("screenJson", TableInfo.Column("screenJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferScreens.put("extractedJson", TableInfo.Column("extractedJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfferScreens.put("capturedAtEpochMs", TableInfo.Column("capturedAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOfferScreens: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesOfferScreens: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        _indicesOfferScreens.add(TableInfo.Index("index_offer_screens_capturedAtEpochMs", false, listOf("capturedAtEpochMs"), listOf("ASC")))
        val _infoOfferScreens: TableInfo = TableInfo("offer_screens", _columnsOfferScreens, _foreignKeysOfferScreens, _indicesOfferScreens)
        val _existingOfferScreens: TableInfo = TableInfo.read(connection, "offer_screens")
        if (!_infoOfferScreens.equals(_existingOfferScreens)) {
            return ValidationResult(false, "offer_screens(com.zenrobex.app.data.local.OfferScreenEntity).\n Expected:\n${_infoOfferScreens}\n Found:\n${_existingOfferScreens}")
        }
        val _columnsVehicles: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsVehicles.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("energy", TableInfo.Column("energy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("costPerKm", TableInfo.Column("costPerKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("active", TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("createdAtEpochMs", TableInfo.Column("createdAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // version, pendingSync, pendingActivation and deleted all carry default "0", matching
        // their DEFAULT 0 clauses.
        _columnsVehicles.put("version", TableInfo.Column("version", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("pendingSync", TableInfo.Column("pendingSync", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("pendingActivation", TableInfo.Column("pendingActivation", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("syncIssue", TableInfo.Column("syncIssue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVehicles: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        // No index is expected for vehicles. An extra index on the live table makes the sets
        // differ.
        val _indicesVehicles: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoVehicles: TableInfo = TableInfo("vehicles", _columnsVehicles, _foreignKeysVehicles, _indicesVehicles)
        val _existingVehicles: TableInfo = TableInfo.read(connection, "vehicles")
        if (!_infoVehicles.equals(_existingVehicles)) {
            return ValidationResult(false, "vehicles(com.zenrobex.app.data.local.VehicleEntity).\n Expected:\n${_infoVehicles}\n Found:\n${_existingVehicles}")
        }
        // Reached only when all five tables matched.
        return ValidationResult(true, null)
    }
}
