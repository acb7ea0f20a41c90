/*
 * Release metadata decoded and encoded by AppReleaseDtoSerializer; notes is the only field allowed
 * to be absent.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable(with = AppReleaseDtoSerializer::class)
data class AppReleaseDto(
    val id: String,
    val versionCode: Int,
    val versionName: String,
    val sha256: String,
    val sizeBytes: Long,
    val notes: String? = null,
    val downloadPath: String,
)
