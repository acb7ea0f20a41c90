package app.mileage2

import android.content.Context
import java.time.Clock

/** Carries the ambient [Context] and [Clock] for the PDF report generator. */
class ReportEnvironment(
    val context: Context,
    val clock: Clock,
)
