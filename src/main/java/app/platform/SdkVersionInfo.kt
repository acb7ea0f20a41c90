/*
 * The Android SDK level of the running platform, read once by reflection from
 * android.os.Build.VERSION.SDK_INT; null where that class or field is absent (not Android).
 */
package app.platform

object SdkVersionInfo {
    @JvmField
    val sdkVersion: Int? = try {
        Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (_: Throwable) {
        null
    }
}
