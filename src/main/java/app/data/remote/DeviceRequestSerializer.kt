/*
 * The serializer of DeviceRequest that DeviceRequestCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object DeviceRequestSerializer : KSerializer<DeviceRequest> by DeviceRequest.serializer()
