/*
 * The actions a module can perform on its platform app by tapping through screens; key is the
 * name the action has in module specs. The bubble panel labels them by ordinal: accept, decline,
 * go online, go offline.
 */
package app.extract

enum class CaptureSession(val key: String) {
    ACCEPT("accept"),
    DECLINE("decline"),
    GO_ONLINE("go_online"),
    GO_OFFLINE("go_offline"),
}
