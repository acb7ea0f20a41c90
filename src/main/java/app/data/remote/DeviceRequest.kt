/*
 * Serializable device registration request with an install id, device details and an optional push
 * token. The secondary constructor reads the model and OS release from android.os.Build when it is
 * called and sets the app version from a fixed string.
 */
package app.data.remote

import android.os.Build
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only pushToken may be absent; model, osVersion and appVersion must be present,
 * even if null.
 */
@Serializable
@SerialName("com.zenrobex.app.data.remote.DeviceRequest")
data class DeviceRequest(
    val installId: String,
    val model: String?,
    val osVersion: String?,
    val appVersion: String?,
    val pushToken: String? = null,
) {
    /** Fills in the device model, OS version and app version. */
    constructor(installId: String, pushToken: String?) : this(
        installId = installId,
        model = Build.MODEL,
        osVersion = Build.VERSION.RELEASE,
        appVersion = "0.1.36",
        pushToken = pushToken,
    )

    companion object
}
