/*
 * Decides whether this build meets a required minimum version by parsing both strings as
 * major.minor.patch and comparing them field by field.
 */
package app.ui

import app.extract.SemVer
import java.io.IOException

abstract class VersionCheck {
    companion object {
        // Supported when this build's version is at least the required one.
        @JvmStatic
        fun isVersionSupported(minAppVersion: String): Boolean {
            val required = parseVersion(minAppVersion)
            val appVersion = parseVersion("0.1.36")
            // If either string fails to parse, the check returns false, so an unreadable
            // requirement counts as unsupported.
            if (required != null && appVersion != null) {
                val selectors = arrayOf(SemVer::major, SemVer::minor, SemVer::patch)
                // The first differing field decides. Against 0.1.36, a requirement of 0.2.0 fails
                // on minor, 0.1.9 passes because patch 36 is above 9, and 0.1.36 itself passes.
                for (i in 0..2) {
                    val comparison = compareValues(selectors[i].invoke(appVersion), selectors[i].invoke(required))
                    if (comparison != 0) return comparison >= 0
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun parseVersion(value: String): SemVer? {
            // Surrounding whitespace is trimmed, the whole string must match VERSION_REGEX, and
            // its first three groups are read as major, minor and patch.
            val result = SemVer.VERSION_REGEX.matchEntire(value.trim())
            if (result != null) {
                return SemVer(
                    result.groupValues.get(1).toInt(),
                    result.groupValues.get(2).toInt(),
                    result.groupValues.get(3).toInt()
                )
            }
            return null
        }
    }

    @Throws(IOException::class)
    abstract fun write(bytes: ByteArray, offset: Int, length: Int)
}
