/*
 * One platform's reading module as the screens list it (GkViewModel.getPlatformList): the
 * platform, the version of its installed module spec (null without one) and whether reading works
 * on it now.
 */
package app.offers

data class ModuleInfo(
    val platform: Platform,
    val version: String?,
    val status: Availability,
) {
    /** Whether offers on this platform are read now. */
    fun isAvailable(): Boolean = status == Availability.OK
}
