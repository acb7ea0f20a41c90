/*
 * The user's vote on an assistant reply (the backend's SupportFeedback).
 */
package app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Thumbs up or down on a support message. */
@Serializable
@SerialName("com.zenrobex.app.data.remote.SupportFeedback")
enum class FeedbackType {
    UP,
    DOWN,
}
