/*
 * Quick actions that an assistant message can offer in the support chat (the backend's
 * SupportAction).
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Action chip attached to a support message. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportAction")
enum class ChatAction {
    OPEN_MODULE_STATUS,
    ENABLE_MODULE_ALERT,
    ATTACH_CAPTURE,
}
