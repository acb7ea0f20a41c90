/*
 * Reads and writes a five-element mileage rate record in which every element is required, so c()
 * writes all five without default checks. Country, unit and tiers use the serializers held lazily
 * in MileageRateDto.childSerializers at indices 0, 2 and 4, while year and currency use fixed
 * ones. b() fills locals plus a bit mask and passes them to the MileageRateDto constructor.
 */
package app.data.remote

import app.offers.Country
import app.offers.DistanceUnit

object MileageRateDtoSerializer : z6.y_2
{
    private val descriptor : x6.f_2 = app.model.Q_2(
        "com.zenrobex.app.data.remote.MileageRateDto",
        this, 5
    ).apply {
        k("country", false)
        k("year", false)
        k("unit", false)
        k("currency", false)
        k("tiers", false)
    }

    override fun a() : Array<v6.a_2<*>>
    {
        // Indices 1 and 3 of childSerializers are not read; fixed serializers take those slots
        // here.
        val childSerializers = MileageRateDto.childSerializers
        return arrayOf(
            childSerializers[0].value as v6.a_2<*>,
            app.model.D_2.a,
            childSerializers[2].value as v6.a_2<*>,
            z6.b0_2.a,
            childSerializers[4].value as v6.a_2<*>
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun b(decoder : y6.b_2) : Any
    {
        val childSerializers = MileageRateDto.childSerializers
        // year starts at 0 and the others at null, which is what reaches the constructor for
        // elements absent from the input; seenMask marks which were read.
        var seenMask = 0; var country : Country? = null; var year : Int = 0; var unit : DistanceUnit? = null; var currency : String? = null; var tiers : List<MileageTierDto>? = null

        val composite = decoder.v(descriptor); var reading = true
        while (reading)
        {
            when (val index = composite.o(descriptor))
            {
                -1 -> reading = false
                0 -> { country = composite.i(descriptor, 0, childSerializers[0].value as v6.a_2<*>, country) as Country?; seenMask = seenMask or 0x1 }
                // f reads the Int directly, with no previous value passed.
                1 -> { year = composite.f(descriptor, 1); seenMask = seenMask or 0x2 }
                2 -> { unit = composite.i(descriptor, 2, childSerializers[2].value as v6.a_2<*>, unit) as DistanceUnit?; seenMask = seenMask or 0x4 }
                3 -> { currency = composite.t(descriptor, 3); seenMask = seenMask or 0x8 }
                4 -> { tiers = composite.i(descriptor, 4, childSerializers[4].value as v6.a_2<*>, tiers) as List<MileageTierDto>?; seenMask = seenMask or 0x10 }
                else -> throw v6.e_2(index)
            }
        }
        composite.c(descriptor)
        return MileageRateDto(seenMask, country, year, unit, currency, tiers)
    }

    override fun c(encoder : B6.u_2, value : Any)
    {
        val dto = value as MileageRateDto
        val output = encoder.a(descriptor)
        val childSerializers = MileageRateDto.childSerializers
        output.s(descriptor, 0, childSerializers[0].value as v6.a_2<*>, dto.country)
        // Unlike the other writes, n takes the index first and the descriptor last.
        output.n(1, dto.year, descriptor)
        output.s(descriptor, 2, childSerializers[2].value as v6.a_2<*>, dto.unit)
        output.w(descriptor, 3, dto.currency)
        output.s(descriptor, 4, childSerializers[4].value as v6.a_2<*>, dto.tiers)
        output.x(descriptor)
    }

    override fun d() : x6.f_2 = descriptor
}
