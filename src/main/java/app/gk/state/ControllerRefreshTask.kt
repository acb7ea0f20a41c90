/*
 * A suspending wrapper that calls the view model's refreshState once each time run is called.
 */
package app.gk.state

class ControllerRefreshTask(
    private val controller: GkViewModel,
) {
    suspend fun run() {
        controller.refreshState()
    }
}
