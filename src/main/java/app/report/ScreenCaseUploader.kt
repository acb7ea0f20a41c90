/*
 * The uploader of screen cases (POST /me/screen-cases): the screen-case DAO, the remote client,
 * the clock, the screen-case settings (retry base and maximum) and the user's consent to improving
 * reading accuracy, read from the stored app state at send time. The report and privacy flows that
 * call it, and with them its sending steps, are not in the tree yet.
 */
package app.report

import app.data.remote.ApiClient
import app.db.queries.ScreenCaseDao
import java.time.Clock

class ScreenCaseUploader(
    val dao: ScreenCaseDao,
    val api: ApiClient,
    val clock: Clock,
    val config: ScreenCaseConfig,
    val consent: suspend () -> Boolean,
)
