/*
 * The actions a module can perform on its platform app by tapping through screens; key is the
 * name the action has in module specs.
 */
package app.extract

enum class CaptureSession(val key: String) {
    GO_ONLINE("go_online"),
    GO_OFFLINE("go_offline"),
}
