/*
 * Why a vehicle's local change did not reach the server as sent: the server refused a new vehicle
 * (REJECTED) or the row was reloaded from the server after a conflict (RELOADED). Stored by name in
 * vehicles.syncIssue (VehicleDao.syncIssueToString).
 */
package app.db.queries

/** Sync problem recorded on a vehicle row; null means none. */
enum class SyncIssue {
    REJECTED,
    RELOADED,
}
