/*
 * The live status of a platform as the bubble shows it: its presence (online, offline, in a trip,
 * on the way to a pickup, unknown) or why it can't be read (update needed, maintenance, Pro plan
 * required, coming soon). StatusOrder keeps the sort order.
 */
package app.offers

/** Status of one platform. */
enum class PlatformStatus {
    IN_TRIP,
    APPROACH,
    ONLINE,
    OFFLINE,
    UNKNOWN,
    NEEDS_UPDATE,
    MAINTENANCE,
    PRO_REQUIRED,
    COMING_SOON,
}
