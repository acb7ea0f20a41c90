/*
 * Holds the platforms list of a user-platforms payload, with equality and hashing based on that
 * list alone.
 */
package app.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class UserPlatformsResponse(seen: Int, platforms: List<UserPlatformDto>?) {
    constructor(platforms: List<UserPlatformDto>) : this(1, platforms)

    // An absent "platforms" element falls back to an empty list.
    @JvmField
    val platforms: List<UserPlatformDto> = if ((seen and 1) == 0) emptyList() else platforms!!

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserPlatformsResponse) return false
        if (platforms != other.platforms) return false
        return true
    }

    override fun hashCode(): Int = platforms.hashCode()

    override fun toString(): String = "UserPlatformsResponse(platforms=$platforms)"

    companion object {
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(UserPlatformDtoSerializer) }
        )

        fun serializer(): KSerializer<UserPlatformsResponse> = UserPlatformsResponseSerializer
    }
}
