/*
 * Upload state of one screen case: waiting to be sent, sent, or refused by the server. Stored by
 * name in screen_cases.state (ScreenEntityInsertAdapter, ScreenCaseDao.stateFromName).
 */
package app.db.queries

/** State column of a screen case row. */
enum class ScreenCaseState {
    PENDING,
    SENT,
    REJECTED,
}
