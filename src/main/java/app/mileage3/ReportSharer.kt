/*
 * Exports a monthly mileage report in the user's distance unit and opens a share chooser for the
 * resulting file. If export returns no file, or no app can handle the intent, it shows the
 * fallback message as a long toast instead.
 */
package app.mileage3

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import android.widget.Toast
import app.gk.state.GkViewModel
import app.mileage2.MileageMonthReport
import app.offers.ReportOptions
import app.share.MileageReportSharing
import kotlinx.coroutines.CoroutineScope

class ReportSharer(
    private val viewModel: MileageReportViewModel,
    private val label: MileageMonthReport,
    private val gkViewModel: GkViewModel,
    private val reportOptions: ReportOptions,
    private val context: Context,
    private val chooserTitle: String,
    private val fallbackMessage: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val unit = gkViewModel.distanceUnit()
        val file = viewModel.exportReport(label, unit, reportOptions)
        if (file != null) {
            try {
                context.startActivity(MileageReportSharing.createShareIntent(context, file, chooserTitle))
                // Returning here is what skips the toast after the chooser starts.
                return
            } catch (e: ActivityNotFoundException) {
                Log.w("MileageReportSharing", "No application can receive the report", e)
            }
        }
        Toast.makeText(context, fallbackMessage, Toast.LENGTH_LONG).show()
    }

}
