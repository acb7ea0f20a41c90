/*
 * Saves one offer screen through the DAO's insertAndTrim with a keep count of 100 and the given
 * cutoff.
 */
package app.db.queries

import app.schedule.ui.insertAndTrim

suspend fun saveOfferScreenCoroutine(dao: ScreenCaseDao, screen: OfferScreenEntity, cutoffEpochMs: Long) {
    dao.insertAndTrim(screen, keep = 100, cutoffEpochMs = cutoffEpochMs)
}
