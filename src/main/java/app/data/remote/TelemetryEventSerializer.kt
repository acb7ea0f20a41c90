/*
 * Reads and writes a six-element event record whose indices 0–5 must line up across the
 * descriptor, the array from a(), the decode loop in b() and the writes in c(). Decoding collects
 * each element plus a bit mask of what arrived and hands both to the TelemetryEvent constructor.
 * Encoding always writes kind and occurredAt. The other four are written only when y() asks for
 * them or they differ from their defaults.
 */
package app.data.remote

import H4.Y5
import java.time.Instant

object TelemetryEventSerializer : z6.y_2
{
    // The flag is true exactly for the elements that c() may leave out: platform, both versions
    // and payload.
    private val descriptor : x6.f_2 = app.model.Q_2(
        "com.zenrobex.app.data.remote.TelemetryEvent",
        this, 6).apply {
        k("kind", false)
        k("platform", true)
        k("moduleVersion", true)
        k("platformAppVersion", true)
        k("occurredAt", false)
        k("payload", true)
    }

    override fun a() : Array<v6.a_2<*>>
    {
        val stringSerializer = z6.b0_2.a
        return arrayOf(
            stringSerializer,
            Y5.e(stringSerializer),
            Y5.e(stringSerializer),
            Y5.e(stringSerializer),
            InstantSerializer,
            A6.B_2.a
        )
    }

    override fun b(decoder : y6.b_2) : Any
    {
        // seenMask records which elements were read.
        var seenMask = 0; var kind : String? = null; var platform : String? = null
        // Bit n is set when element n is read, so an input with only kind and occurredAt gives
        // 0x11.
        var moduleVersion : String? = null; var platformAppVersion : String? = null; var occurredAt : Instant? = null; var payload : A6.z_2? = null

        val composite = decoder.v(descriptor); var reading = true
        while (reading)
        {
            // -1 ends the loop; an index outside 0–5 throws v6.e_2 instead of being skipped.
            when (val index = composite.o(descriptor))
            {
                -1 -> reading = false
                0 -> { kind = composite.t(descriptor, 0); seenMask = seenMask or 0x1 }
                1 -> { platform = composite.C(descriptor, 1, z6.b0_2.a, platform) as String?; seenMask = seenMask or 0x2 }
                2 -> { moduleVersion = composite.C(descriptor, 2, z6.b0_2.a, moduleVersion) as String?; seenMask = seenMask or 0x4 }
                3 -> { platformAppVersion = composite.C(descriptor, 3, z6.b0_2.a, platformAppVersion) as String?; seenMask = seenMask or 0x8 }
                4 -> { occurredAt = composite.i(descriptor, 4, InstantSerializer, occurredAt) as Instant?; seenMask = seenMask or 0x10 }
                5 -> { payload = composite.i(descriptor, 5, A6.B_2.a, payload) as A6.z_2?; seenMask = seenMask or 0x20 }
                else -> throw v6.e_2(index)
            }
        }
        // Called once after the loop to close the composite decoder.
        composite.c(descriptor)
        return TelemetryEvent(seenMask, kind, platform, moduleVersion, platformAppVersion, occurredAt, payload)
    }

    override fun c(encoder : B6.u_2, value : Any)
    {
        val event = value as TelemetryEvent
        val output = encoder.a(descriptor)
        output.w(descriptor, 0, event.kind)
        // y() is asked once per optional element, in element order, before deciding whether to
        // write it.
        val encodePlatform = output.y(descriptor)
        val platform = event.platform
        if (encodePlatform || platform != null)
        {
            output.r(descriptor, 1, z6.b0_2.a, platform)
        }
        val encodeModuleVersion = output.y(descriptor)
        val moduleVersion = event.moduleVersion
        if (encodeModuleVersion || moduleVersion != null)
        {
            output.r(descriptor, 2, z6.b0_2.a, moduleVersion)
        }
        val encodeAppVersion = output.y(descriptor)
        val platformAppVersion = event.platformAppVersion
        if (encodeAppVersion || platformAppVersion != null)
        {
            output.r(descriptor, 3, z6.b0_2.a, platformAppVersion)
        }
        // occurredAt is required, so it is written with no check.
        output.s(descriptor, 4, InstantSerializer, event.occurredAt)
        val encodePayload = output.y(descriptor)
        val payload = event.payload
        // An empty payload is the default and is skipped.
        if (encodePayload || payload != A6.z_2(N5.w_2.f))
        {
            output.s(descriptor, 5, A6.B_2.a, payload)
        }
        output.x(descriptor)
    }

    override fun d() : x6.f_2 = descriptor
}
