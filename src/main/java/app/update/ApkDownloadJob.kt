/*
 * Fetches an APK and accepts it only if its SHA-256 matches the expected hex string. An existing
 * target file is hashed first and returned as Done on a match, with no network call. Otherwise the
 * body streams in 64 KiB chunks into a sibling ".part" file while feeding the digest, and only a
 * matching part file is renamed onto the target.
 */
package app.update

import app.network.HttpClientHolder
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request

internal suspend fun downloadApk(
    scope: CoroutineScope,
    targetFile: File,
    client: HttpClientHolder,
    expectedSha256: String,
    absoluteUrl: String,
    onProgress: (Float?) -> Unit,
): DownloadResult {
    // Reuse a previously downloaded + verified APK for this exact version
    if (targetFile.isFile) {
        val existing =
            MessageDigest.getInstance("SHA-256").run {
                targetFile.inputStream().use { stream ->
                    val buf = ByteArray(64 * 1024)
                    while (true) {
                        val n = stream.read(buf)
                        if (n < 0) break
                        update(buf, 0, n)
                    }
                }
                // Lowercase hex, two characters per byte (0x0A gives "0a"); the expected value is
                // lowercased too, so an uppercase checksum still matches.
                digest().joinToString("") { "%02x".format(it) }
            }
        if (existing == expectedSha256.lowercase()) {
            return Done(targetFile)
        }
    }

    targetFile.parentFile?.mkdirs()

    // Stream to a partial file first, then swap on checksum success.
    val partialFile = File(targetFile.parentFile, "${targetFile.name}.part")
    try {
        client.okHttpClient
            .newCall(
                Request.Builder().url(absoluteUrl).build(),
            ).execute()
            .use { response ->
                if (response.code !in 200..299) {
                    return DownloadResult.NetworkError
                }

                val body = response.body ?: return DownloadResult.NetworkError
                // An unknown length (-1) or zero becomes null, so every progress report is null
                // rather than a division by zero.
                val total = body.contentLength().takeIf { it > 0 }
                val digest = MessageDigest.getInstance("SHA-256")
                var written = 0L

                body.source().inputStream().use { input ->
                    partialFile.outputStream().use { output ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            // Cancelling scope throws CancellationException here, which is not an
                            // IOException and so is not caught below.
                            scope.ensureActive()
                            val n = input.read(buf)
                            if (n < 0) break
                            digest.update(buf, 0, n)
                            output.write(buf, 0, n)
                            written += n
                            // For example, 32768 of 65536 bytes gives 0.5; coerceIn caps the value
                            // at 1 if the body runs longer than announced.
                            onProgress(total?.let { (written.toFloat() / it).coerceIn(0f, 1f) })
                        }
                    }
                }

                val actual = digest.digest().joinToString("") { "%02x".format(it) }
                if (actual != expectedSha256.lowercase()) {
                    partialFile.delete()
                    return DownloadResult.ChecksumMismatch
                }
            }
    } catch (e: IOException) {
        partialFile.delete()
        return DownloadResult.NetworkError
    }

    // File.renameTo may fail when the destination exists, so the old target is removed first; a
    // failed rename is reported as NetworkError.
    targetFile.delete()
    if (!partialFile.renameTo(targetFile)) {
        return DownloadResult.NetworkError
    }
    return Done(targetFile)
}
