/*
 * Serializer for NotifyRestoredRequest, a structure with one boolean element, notifyRestored.
 * serialize always writes it as element 0. deserialize loops over the element indices the decoder
 * yields, records in a mask whether the element was seen, and passes the mask and the value to the
 * NotifyRestoredRequest constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object NotifyRestoredRequestSerializer : GeneratedSerializer<NotifyRestoredRequest> {
    /**
     * One element; addElement's false marks it required rather than optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.zenrobex.app.data.remote.NotifyRestoredRequest",
            this,
            1,
        ).apply { addElement("notifyRestored", false) }

    override fun serialize(
        encoder: Encoder,
        value: NotifyRestoredRequest,
    ) {
        encoder.beginStructure(descriptor).apply {
            encodeBooleanElement(descriptor, 0, value.notifyRestored)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): NotifyRestoredRequest {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // bits becomes 1 once notifyRestored is read and stays 0 if the input lacked it, while
        // value keeps its false start.
        var bits = 0
        var value = false
        var done = false
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> done = true
                0 -> {
                    value = composite.decodeBooleanElement(descriptor, 0)
                    bits = 1
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return NotifyRestoredRequest(bits, value)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer)
}
