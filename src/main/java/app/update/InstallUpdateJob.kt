/*
 * Downloads the release APK on the IO dispatcher and publishes a Downloading state for each
 * progress value. The result then becomes Ready plus an installer launch, or Failed with CHECKSUM
 * or NETWORK.
 */
package app.update

import android.app.Activity
import app.data.remote.AppReleaseDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ServerAppUpdater.installUpdate(
    release: AppReleaseDto,
    update: AvailableUpdate,
    activity: Activity,
) {
    val url = "${updateService.baseUrl}${release.downloadPath}"
    val apkFile = apkFileFor(release)
    val result =
        withContext(Dispatchers.IO) {
            // Passing the withContext scope lets cancellation of the caller stop the read loop
            // between chunks.
            downloadApk(
                scope = this,
                targetFile = apkFile,
                client = httpClient,
                expectedSha256 = release.sha256,
                absoluteUrl = url,
                onProgress = { progress ->
                    mutableState.value =
                        Downloading(
                            update,
                            progress,
                        )
                },
            )
        }
    when (result) {
        is Done -> {
            // Ready is set first; installApk may replace it with Failed(INSTALL_BLOCKED) when
            // installs from unknown sources are not allowed.
            mutableState.value = Ready(update)
            installApk(activity, result.file, update)
        }

        DownloadResult.ChecksumMismatch ->
            mutableState.value =
                Failed(
                    update,
                    FailureReason.CHECKSUM_MISMATCH,
                )

        DownloadResult.NetworkError ->
            mutableState.value =
                Failed(
                    update,
                    FailureReason.NETWORK,
                )
    }
}
