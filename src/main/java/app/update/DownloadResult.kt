/*
 * The outcome of downloading a release APK: Done with the verified file, a checksum that does not
 * match the release's SHA-256, or a network failure.
 */
package app.update

internal sealed interface DownloadResult {
    data object ChecksumMismatch : DownloadResult

    data object NetworkError : DownloadResult
}
