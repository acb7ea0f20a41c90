/*
 * The platform report route's screen (account/report/platform/{platform}): a misread-offer report
 * on a platform without a stored offer. The route hands the platform's name in as offerId; a name
 * that is no Platform leaves the report without one.
 */
package com.zenrobex.ui.diagnose

import androidx.compose.runtime.Composable
import app.consent.ui2.ReportFalseStayScreen
import app.offers.Platform
import kotlinx.coroutines.channels.SendChannel

@Composable
fun ReportFalseDismissScreen(offerId: String, snackbar: SendChannel<String>, onBack: () -> Unit) {
    ReportFalseStayScreen("", snackbar, onBack, Platform.entries.firstOrNull { it.name == offerId })
}
