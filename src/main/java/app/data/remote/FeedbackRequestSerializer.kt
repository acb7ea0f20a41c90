/*
 * The serializer of FeedbackRequest that FeedbackRequestCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object FeedbackRequestSerializer : KSerializer<FeedbackRequest> by FeedbackRequest.serializer()
