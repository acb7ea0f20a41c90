/*
 * The recorder of captured offer screens as screen cases ("improve reading accuracy"): the
 * screen-case DAO, the per-platform policies, the clock, the screen-case settings, the device
 * details (locale and install id) each case carries, the id factory of new cases, and the
 * installed version of a platform's app. The reader and report flows that call it, and with them
 * its recording steps, are not in the tree yet.
 */
package app.report

import app.db.queries.ScreenCaseDao
import app.offers.Platform
import java.time.Clock

class ScreenCaseService(
    val dao: ScreenCaseDao,
    val policies: ScreenCasePolicies,
    val clock: Clock,
    val config: ScreenCaseConfig,
    val deviceDetails: () -> DeviceDetails,
    val newId: () -> String,
    val appVersion: suspend (Platform) -> String?,
)
