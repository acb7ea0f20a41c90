/*
 * Called with a connection to store a list of offer rows. Kind 0, from this class's own companion,
 * hands the whole list to the DAO's cache.H. Any other kind prepares one INSERT OR IGNORE and
 * reuses it for every item.
 */
package app.db.queries

import androidx.sqlite.SQLiteConnection

/**
 * Writes a batch of [OfferRecordEntity] rows, either through the DAO's insert adapter or with
 * INSERT OR IGNORE, skipping null items.
 */
class OfferRecordInsertBlock(
    val converter: OfferDao,
    val entities: ArrayList<Any?>,
    val kind: Int,
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            KIND_OFFER_RECORD -> {
                converter.cache.upsert(connection, entities)
            }
            else -> {
                val _bindAdapter = converter.adapters
                connection.prepare("INSERT OR IGNORE INTO `offer_records` (`id`,`platform`,`receivedAtEpochMs`,`price`,`pickupKm`,`pickupMin`,`tripKm`,`tripMin`,`stops`,`orders`,`batched`,`riderRating`,`rideType`,`visibleTip`,`merchant`,`destinationLat`,`destinationLng`,`destinationName`,`parcelSize`,`weightKg`,`loadingHelp`,`verdict`,`ruleResultsJson`,`minPriceToPass`,`action`,`finalEarnings`,`tip`,`profileName`,`timelineJson`,`summary`,`pendingSync`,`excellent`,`previousPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").use { _stmt ->
                    for (_item in entities) {
                        // Null items are skipped without touching the statement. For each other
                        // item the adapter binds, y0 runs, and reset readies the same statement
                        // for the next item, so one prepare serves the whole list.
                        if (_item != null) {
                            _bindAdapter.bind(_stmt, _item)
                            _stmt.step()
                            _stmt.reset()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val KIND_OFFER_RECORD = 0
    }
}
