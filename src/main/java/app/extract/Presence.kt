/*
 * Whether a platform app shows its driver as online or offline, as a module's presence
 * conditions detect it.
 */
package app.extract

enum class Presence {
    ONLINE,
    OFFLINE,
}
