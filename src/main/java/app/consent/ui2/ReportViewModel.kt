/*
 * The misread-offer report's view model (ProviderSwitch id 12): built from the screen-case service,
 * uploader, configuration and repository and the reading configuration. The report form's members
 * join with the report screens.
 */
package app.consent.ui2

import androidx.lifecycle.ViewModel
import app.offer2.ReadingConfig
import app.report.ScreenCaseConfig
import app.report.ScreenCaseRepository
import app.report.ScreenCaseService
import app.report.ScreenCaseUploader

class ReportViewModel(
    internal val service: ScreenCaseService,
    internal val uploader: ScreenCaseUploader,
    internal val config: ScreenCaseConfig,
    internal val repository: ScreenCaseRepository,
    internal val readingConfig: ReadingConfig,
) : ViewModel()
