/*
 * Holds device and app details, filled from defaults and Build fields; the locale and install id
 * must be supplied.
 */
package app.report

import android.os.Build

data class DeviceDetails(
    val appVersion: String = "0.1.36",
    val androidVersion: String? = Build.VERSION.RELEASE,
    val deviceModel: String? = Build.MODEL,
    val locale: String?,
    val installId: String
)
