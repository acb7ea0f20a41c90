/*
 * The task InsetsListener posts after the window insets changed (kind 12, as it builds it): the
 * bubble is placed again from its snap position with the new insets.
 */
package app.bubble

internal class ManagerStateCollector(val kind: Int, private val controller: OverlayController) : Runnable {
    override fun run() {
        controller.updatePosition()
    }
}
