/*
 * Support preferences. Every field has a default, so keys missing from the input decode to the
 * values shown.
 */
package app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SupportPrefsDto(
    val aiFirst: Boolean = true,
    val aiDataAccess: Boolean = false,
    @Serializable(with = PushPrefsDtoSerializer::class)
    val push: PushPrefsDto = PushPrefsDto(),
    val lockscreenPreview: Boolean = true,
)
