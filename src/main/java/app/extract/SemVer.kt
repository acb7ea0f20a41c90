/*
 * A major.minor.patch version, as module specs and the app state their versions.
 */
package app.extract

data class SemVer(
    val major: Int,
    val minor: Int,
    val patch: Int,
) {
    companion object {
        /** Three dot-separated numbers, captured as groups 1 to 3. */
        val VERSION_REGEX = Regex("(\\d+)\\.(\\d+)\\.(\\d+)")
    }
}
