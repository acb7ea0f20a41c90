/*
 * The app's Room database, zenrobex.db at schema version 8: offer records, mileage segments,
 * screen cases, offer screens and vehicles. Room.databaseBuilder finds its hand-written
 * ZenrobexDatabase_Impl beside it by name, which opens the file through SchemaOpenDelegate and
 * brings older files up to version 8 with the SchemaMigration steps.
 */
package com.zenrobex.app.data.local

import androidx.room.RoomDatabase
import app.db.queries.OfferDao
import app.db.queries.PlatformDao
import app.db.queries.ScreenCaseDao
import app.db.queries.VehicleDao

/** Gives access to the four DAOs over one database instance. */
abstract class ZenrobexDatabase : RoomDatabase() {
    /** offer_records. */
    abstract fun offerDao(): OfferDao

    /** mileage_segments. */
    abstract fun platformDao(): PlatformDao

    /** vehicles. */
    abstract fun vehicleDao(): VehicleDao

    /** screen_cases and offer_screens. */
    abstract fun screenCaseDao(): ScreenCaseDao
}
