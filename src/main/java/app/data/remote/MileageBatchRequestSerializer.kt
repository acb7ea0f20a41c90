/*
 * The serializer of MileageBatchRequest that MileageBatchRequestCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object MileageBatchRequestSerializer : KSerializer<MileageBatchRequest> by MileageBatchRequest.serializer()
