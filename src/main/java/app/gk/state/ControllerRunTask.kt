/*
 * Hands each update from the view model's store to onServiceProcessUpdate, in emission order.
 */
package app.gk.state

class ControllerRunTask(
    private val controller: GkViewModel,
) {
    suspend fun run() {
        controller.store.observe().collect {
            controller.onServiceProcessUpdate(it)
        }
    }
}
