/*
 * A single tier, with a required rate and an optional upTo that stays null when absent.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object MileageRateTierDtoSerializer : KSerializer<MileageRateTierDto> by MileageRateTierDto.serializer()
