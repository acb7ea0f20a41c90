/*
 * Shares an exported mileage report: the file in the cache's reports folder gets a content URI
 * from the app's FileProvider (authority <package>.reports, paths in res/xml/report_paths.xml) and
 * goes out through an ACTION_SEND chooser that grants the receiving app read access. The MIME type
 * follows the file: PDF for .pdf, CSV for .csv.
 */
package app.share

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object MileageReportSharing {
    /** The content URI [file] is shared under. */
    fun contentUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.reports", file)

    /** A chooser titled [chooserTitle] that sends [file]; it can be started from any context. */
    fun createShareIntent(context: Context, file: File, chooserTitle: String): Intent {
        val uri = contentUri(context, file)
        val mime = if (file.extension.equals("csv", ignoreCase = true)) "text/csv" else "application/pdf"
        val send = Intent(Intent.ACTION_SEND)
            .setType(mime)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, file.name)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The clip data carries the grant through the chooser to the app the user picks.
        send.clipData = ClipData.newRawUri(file.name, uri)
        return Intent.createChooser(send, chooserTitle)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
