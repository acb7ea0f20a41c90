/*
 * Pairs optional online and offline Rules. Construction throws IllegalArgumentException when both
 * are null.
 */
package app.extract

/** The online/offline detection rules; at least one must be given. */
data class PresenceConditions(
    val online: Rules?,
    val offline: Rules?,
) {
    init {
        require(online != null || offline != null) { "Presence needs an online or an offline condition" }
    }
}
