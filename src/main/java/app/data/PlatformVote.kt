/*
 * Pairs one platform with its vote count and a voted flag.
 */
package app.data

import app.offers.Platform

data class PlatformVote(
    val platform: Platform,
    val votes: Long,
    val voted: Boolean,
)
