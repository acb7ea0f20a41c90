/*
 * Applies one schema change to a SQLite database as a Room Migration between the given start and
 * end versions, choosing the SQL by step. The steps add sync columns, rebuild offer_records,
 * create the screen_cases, offer_screens and vehicles tables, and later add nullable columns. Room
 * runs a migration when the stored version equals its startVersion. Each step must therefore be
 * paired with the version range its SQL expects by whoever builds these objects.
 */
package app.db.queries

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

// The step picks which schema change this migration applies.
internal class SchemaMigration(startVersion: Int, endVersion: Int, private val step: Int) : Migration(startVersion, endVersion) {
  override fun migrate(connection: SQLiteConnection) {
    when (step) {
      0 -> {
        // SQLite only allows adding a NOT NULL column when it has a default, and DEFAULT 0 fills
        // every existing row with 0.
        connection.execSQL("ALTER TABLE `offer_records` ADD COLUMN `pendingSync` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `mileage_segments` ADD COLUMN `pendingSync` INTEGER NOT NULL DEFAULT 0")
      }
      1 -> {
        // SQLite's ALTER TABLE cannot change an existing column's definition, so offer_records is
        // rebuilt: create a new table, copy every row, drop the old table, then rename. The INSERT
        // and SELECT column lists must name the same columns in the same order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_offer_records` (`id` TEXT NOT NULL, `platform` TEXT NOT NULL, `receivedAtEpochMs` INTEGER NOT NULL, `price` REAL NOT NULL, `pickupKm` REAL, `pickupMin` INTEGER, `tripKm` REAL, `tripMin` INTEGER, `stops` INTEGER NOT NULL, `orders` INTEGER NOT NULL, `batched` INTEGER NOT NULL, `riderRating` REAL, `rideType` TEXT, `visibleTip` REAL, `merchant` TEXT, `destinationLat` REAL, `destinationLng` REAL, `destinationName` TEXT, `parcelSize` TEXT, `weightKg` REAL, `loadingHelp` INTEGER, `verdict` TEXT NOT NULL, `ruleResultsJson` TEXT NOT NULL, `minPriceToPass` REAL, `action` TEXT NOT NULL, `finalEarnings` REAL, `tip` REAL, `profileName` TEXT NOT NULL, `timelineJson` TEXT NOT NULL, `summary` TEXT, `pendingSync` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        connection.execSQL("INSERT INTO `_new_offer_records` (`id`,`platform`,`receivedAtEpochMs`,`price`,`pickupKm`,`pickupMin`,`tripKm`,`tripMin`,`stops`,`orders`,`batched`,`riderRating`,`rideType`,`visibleTip`,`merchant`,`destinationLat`,`destinationLng`,`destinationName`,`parcelSize`,`weightKg`,`loadingHelp`,`verdict`,`ruleResultsJson`,`minPriceToPass`,`action`,`finalEarnings`,`tip`,`profileName`,`timelineJson`,`summary`,`pendingSync`) SELECT `id`,`platform`,`receivedAtEpochMs`,`price`,`pickupKm`,`pickupMin`,`tripKm`,`tripMin`,`stops`,`orders`,`batched`,`riderRating`,`rideType`,`visibleTip`,`merchant`,`destinationLat`,`destinationLng`,`destinationName`,`parcelSize`,`weightKg`,`loadingHelp`,`verdict`,`ruleResultsJson`,`minPriceToPass`,`action`,`finalEarnings`,`tip`,`profileName`,`timelineJson`,`summary`,`pendingSync` FROM `offer_records`")
        connection.execSQL("DROP TABLE `offer_records`")
        connection.execSQL("ALTER TABLE `_new_offer_records` RENAME TO `offer_records`")
        // Indexes belong to the dropped table and vanish with it, so all three are recreated on
        // the renamed table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_receivedAtEpochMs` ON `offer_records` (`receivedAtEpochMs`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_platform` ON `offer_records` (`platform`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_records_verdict` ON `offer_records` (`verdict`)")
      }
      2 -> {
        // IF NOT EXISTS lets these statements run without failing on a database that already has
        // the tables or indexes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `screen_cases` (`id` TEXT NOT NULL, `platform` TEXT NOT NULL, `kind` TEXT NOT NULL, `moduleVersion` TEXT NOT NULL, `treeHash` TEXT NOT NULL, `offerId` TEXT, `payloadJson` TEXT, `state` TEXT NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `nextAttemptAtEpochMs` INTEGER NOT NULL, `resolvedAtEpochMs` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_createdAtEpochMs` ON `screen_cases` (`createdAtEpochMs`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_state` ON `screen_cases` (`state`)")
        // The four-column index serves lookups that filter on its leading columns, for example
        // platform alone or platform with moduleVersion.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_platform_moduleVersion_kind_treeHash` ON `screen_cases` (`platform`, `moduleVersion`, `kind`, `treeHash`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screen_cases_offerId` ON `screen_cases` (`offerId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offer_screens` (`offerId` TEXT NOT NULL, `platform` TEXT NOT NULL, `moduleVersion` TEXT NOT NULL, `screenJson` TEXT NOT NULL, `extractedJson` TEXT NOT NULL, `capturedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`offerId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_screens_capturedAtEpochMs` ON `offer_screens` (`capturedAtEpochMs`)")
      }
      // The vehicles table starts without syncIssue. Step 4 adds it, and VehicleListQuery needs
      // that column to be present.
      3 -> connection.execSQL("CREATE TABLE IF NOT EXISTS `vehicles` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `energy` TEXT NOT NULL, `costPerKm` REAL, `active` INTEGER NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `version` INTEGER NOT NULL DEFAULT 0, `pendingSync` INTEGER NOT NULL DEFAULT 0, `pendingActivation` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
      // Existing vehicles get NULL, which the list query reads as no sync issue.
      4 -> connection.execSQL("ALTER TABLE `vehicles` ADD COLUMN `syncIssue` TEXT DEFAULT NULL")
      5 -> connection.execSQL("ALTER TABLE `offer_records` ADD COLUMN `excellent` INTEGER DEFAULT NULL")
      else -> connection.execSQL("ALTER TABLE `offer_records` ADD COLUMN `previousPrice` REAL DEFAULT NULL")
    }
  }
}
