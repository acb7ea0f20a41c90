/*
 * Serializable referral counts for a code; no field has a default, so decoding fails if any is
 * missing.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object ReferralResponseSerializer : KSerializer<ReferralResponse> by ReferralResponse.serializer()
