/*
 * Holds a serializable policy record of platform, vocabulary version, word and unit lists, and
 * numeric caps and limits. Properties with defaults may be missing from input; the rest are
 * required.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ScreenCasePolicyDto(
    val platform: String,
    val vocabularyVersion: String,
    val words: List<String> = emptyList(),
    val units: List<String> = emptyList(),
    val keepRatings: Boolean = false,
    val smallIntegerMax: Int,
    val acceptLabels: List<String> = emptyList(),
    val minOfferAmounts: Int = 1,
    val maxAutomaticPerDevicePerDay: Int,
    val maxReportsPerDay: Int,
    val maxNodes: Int,
    val maxDepth: Int,
    val maxTextLength: Int,
    val maxCommentLength: Int,
    val retentionDays: Long,
)
