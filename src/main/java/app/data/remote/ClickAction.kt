/*
 * Function object that, when invoked, builds and returns one of many unrelated values picked by
 * the index given at construction: enum and list serializers, fresh UUID strings, the default
 * language, state holders, Unit or a constant. Nothing is cached, so every invoke builds a new
 * result; a caller wanting one shared value must keep it, for example by passing the instance to
 * lazy.
 */
package app.data.remote

import app.bubble.HorizontalSide
import app.offers.CountryStatus
import app.offers.Country
import app.offers.DistanceUnit
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import java.util.Locale
import java.util.UUID

// Lazily created serializers and default values, picked by index.
class ClickAction(private val index: Int) : () -> Any? {
    /**
     * Several indices give equivalent objects: 0 and 1, 2 and 7, 3 and 8, and 4 and 9 build the
     * same serializers. Any index outside 0..28, negatives included, yields 0.25f.
     */
    override fun invoke(): Any? = when (index) {
        0 -> ListSerializer(SupportMessageDtoSerializer)
        1 -> ListSerializer(SupportMessageDtoSerializer)
        2 -> createSimpleEnumSerializer(
            "com.zenrobex.app.data.remote.ApiWorkerProfile",
            ApiWorkerProfile.values(),
        )

        3 -> createSimpleEnumSerializer("com.zenrobex.domain.model.Country", Country.values())
        4 -> createSimpleEnumSerializer("com.zenrobex.domain.model.DistanceUnit", DistanceUnit.values())
        5 -> ListSerializer(StringSerializer)
        6 -> ListSerializer(UserPlatformDtoSerializer)
        7 -> createSimpleEnumSerializer(
            "com.zenrobex.app.data.remote.ApiWorkerProfile",
            ApiWorkerProfile.values(),
        )

        8 -> createSimpleEnumSerializer("com.zenrobex.domain.model.Country", Country.values())
        9 -> createSimpleEnumSerializer("com.zenrobex.domain.model.DistanceUnit", DistanceUnit.values())
        10 -> createSimpleEnumSerializer(
            "com.zenrobex.domain.model.CountryStatus",
            CountryStatus.values(),
        )

        11 -> androidx.lifecycle.Y_2()
        12 -> ViewModelInitializerStore().apply { add(LifecycleHolder::class) { LifecycleHolder() } }.build()
        13 -> true
        // Read at call time, so the result follows the default locale when invoked, not when
        // constructed.
        14 -> Locale.getDefault().language
        // Indices 15, 16 and 19 each return a new random UUID string on every call.
        15 -> UUID.randomUUID().toString()
        16 -> UUID.randomUUID().toString()
        17 -> HorizontalSide.serializer()
        // Builds a plain enum serializer over HorizontalSide's values under its own serial name,
        // separate from the serializer index 17 returns.
        18 -> createSimpleEnumSerializer(
            "com.zenrobex.app.service.bubble.BubbleSide",
            HorizontalSide.values(),
        )

        19 -> UUID.randomUUID().toString()
        20 -> ComposeUtil.createState(false)
        21 -> ComposeUtil.createState(false)
        22 -> ComposeUtil.createState(null)
        23 -> Unit
        24 -> ComposeUtil.createState(false)
        25 -> ComposeUtil.createState(false)
        26 -> Unit
        // Index 27 never returns a value; it always throws IllegalStateException.
        27 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
        28 -> Unit
        else -> 0.25f
    }
}
