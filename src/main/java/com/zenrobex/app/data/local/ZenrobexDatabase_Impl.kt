/*
 * The glue Room's annotation processor would generate for ZenrobexDatabase, written by hand
 * because the schema, migrations and DAOs are already in the tree: SchemaOpenDelegate creates,
 * drops and validates the version-8 schema, SchemaMigration holds the seven steps from version 1,
 * and DaoProvider builds each DAO once, on first use.
 */
package com.zenrobex.app.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.db.queries.DaoProvider
import app.db.queries.OfferDao
import app.db.queries.PlatformDao
import app.db.queries.SchemaMigration
import app.db.queries.SchemaOpenDelegate
import app.db.queries.ScreenCaseDao
import app.db.queries.VehicleDao
import kotlin.reflect.KClass

/** Built by Room through reflection (class name + "_Impl", no-argument constructor). */
class ZenrobexDatabase_Impl : ZenrobexDatabase() {
    private val _offerDao: Lazy<Any?> = lazy(DaoProvider(this, 0))
    private val _platformDao: Lazy<Any?> = lazy(DaoProvider(this, 1))
    private val _screenCaseDao: Lazy<Any?> = lazy(DaoProvider(this, 2))
    private val _vehicleDao: Lazy<Any?> = lazy(DaoProvider(this, 3))

    override fun createOpenDelegate(): RoomOpenDelegate = SchemaOpenDelegate(this)

    /**
     * Called by SchemaOpenDelegate.onOpen with the connection the schema was checked on, so the
     * invalidation tracker can install its triggers (Room's internalInitInvalidationTracker is
     * protected).
     */
    fun initialize(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, *TABLES)
    }

    override fun clearAllTables() {
        super.performClear(false, *TABLES)
    }

    /** No DAO needs a type converter: enums are mapped by the DAOs' own name functions. */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(OfferDao::class, emptyList())
        _typeConvertersMap.put(PlatformDao::class, emptyList())
        _typeConvertersMap.put(VehicleDao::class, emptyList())
        _typeConvertersMap.put(ScreenCaseDao::class, emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Version n goes to n + 1 through step n - 1. Room applies these like any migration, so a
     * database file from version 1 to 7 opens as version 8 with its rows kept.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        for (step in 0 until 7) {
            _autoMigrations.add(SchemaMigration(step + 1, step + 2, step))
        }
        return _autoMigrations
    }

    override fun offerDao(): OfferDao = _offerDao.value as OfferDao

    override fun platformDao(): PlatformDao = _platformDao.value as PlatformDao

    override fun vehicleDao(): VehicleDao = _vehicleDao.value as VehicleDao

    override fun screenCaseDao(): ScreenCaseDao = _screenCaseDao.value as ScreenCaseDao

    private companion object {
        val TABLES = arrayOf("offer_records", "mileage_segments", "screen_cases", "offer_screens", "vehicles")
    }
}
