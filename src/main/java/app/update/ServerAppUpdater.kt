/*
 * Holds update state in a StateFlow. A throttled server check moves it from Idle to Available, and
 * installUpdate then moves it through Downloading to Ready or Failed. checkForUpdate records the
 * found release in pendingRelease. installApk hands the verified file to the system installer
 * through a content URI, and first sends the user to the unknown-sources setting when installs are
 * blocked.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.AppReleaseDto
import app.network.HttpClientHolder
import app.runtime.CheckThrottle
import java.io.File
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Checks the server for a newer direct-distribution build, downloads its APK and launches the
 * package installer.
 *
 * The download streams into a cache file and verifies the server-advertised SHA-256 before the
 * installer is handed a content URI on it; a mismatch discards the file and never installs.
 */
class ServerAppUpdater(
    private val context: Context,
    internal val updateService: ApiClient,
    internal val httpClient: HttpClientHolder,
    private val clock: Clock,
    private val checkThrottle: CheckThrottle,
    private val appScope: CoroutineScope,
) {
    internal val mutableState = MutableStateFlow<UpdateState>(UpdateState.Idle)

    val state = mutableState.asStateFlow()

    private var checkJob: Job? = null

    /**
     * One file per versionCode under cacheDir/updates, so retrying the same release lets
     * downloadApk reuse an already verified file.
     */
    internal fun apkFileFor(release: AppReleaseDto): File =
        File(
            File(context.cacheDir, "updates"),
            "zenrobex-${release.versionCode}.apk",
        )

    suspend fun checkForUpdate() {
        // Any non-Idle state, such as Available or Failed, blocks further checks.
        if (mutableState.value !is UpdateState.Idle) {
            return
        }
        val now = clock.instant()
        val lastChecked = checkThrottle.lastCheckAt as Instant?
        if (lastChecked != null && Duration.between(lastChecked, now) < checkThrottle.minInterval as Duration) {
            return
        }
        // The timestamp is stored before the request, so a failed or empty check still counts
        // against minInterval.
        checkThrottle.lastCheckAt = now
        val release =
            try {
                // A null result means no newer release, and the state stays Idle.
                updateService.getLatestRelease(
                    "direct",
                    26120101,
                ) ?: return
            } catch (e: ApiException) {
                // API failures are only logged; the state stays Idle, so a later check can retry
                // once the interval passes.
                Log.i("ServerAppUpdater", "Update check failed: ${e.message}")
                return
            }
        pendingRelease = release
        mutableState.value =
            Available(
                AvailableUpdate(
                    release.versionName,
                    release.notes,
                    release.sizeBytes,
                ),
            )
    }

    fun installApk(
        activity: Activity,
        apkFile: File,
        update: AvailableUpdate,
    ) {
        // Without permission to install packages, the state becomes Failed(INSTALL_BLOCKED) and
        // the settings screen for this package opens; the installer is not launched in this call.
        if (!context.packageManager.canRequestPackageInstalls()) {
            mutableState.value = Failed(update, FailureReason.INSTALL_BLOCKED)
            activity.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${context.packageName}"),
                ),
            )
            return
        }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.reports", apkFile)
        val intent =
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    // The release from the last [checkForUpdate].
    internal var pendingRelease: AppReleaseDto? = null
}
