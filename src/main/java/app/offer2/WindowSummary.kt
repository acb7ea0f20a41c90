/*
 * One window of the accessibility window list, as WindowSnapshot (kind 1) reads it: the package of
 * its root node, the window type, whether it is the active window, whether its root has children,
 * and its height as a fraction of the screen height. platformOverlayPackage (OfferStore.kt) picks a
 * platform's overlay window from these.
 */
package app.offer2

data class WindowSummary(
    val packageName: String?,
    val type: Int,
    val isActive: Boolean,
    val hasChildren: Boolean,
    val screenFraction: Float,
)
