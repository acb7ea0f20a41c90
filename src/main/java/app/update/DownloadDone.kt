/*
 * Download result holding the APK file whose checksum matched.
 */
package app.update

import java.io.File

internal data class Done(
    val file: File,
) : DownloadResult
