/*
 * Offers a package-change callback that ignores both of its arguments.
 */
package app.offer2

class PackageChangeReceiver {
    fun onPackageChanged(packageName: String, extra: String?) {
        // No action is taken.
    }
}
