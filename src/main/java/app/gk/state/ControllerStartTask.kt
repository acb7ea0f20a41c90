/*
 * A suspending wrapper that runs the view model's startUp once each time run is called.
 */
package app.gk.state

class ControllerStartTask(
    private val controller: GkViewModel,
) {
    suspend fun run() {
        controller.startUp()
    }
}
