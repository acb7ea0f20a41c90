/*
 * The serializer of RuleSetResponse that RuleSetResponseCompanion returns; it is the one the plugin generates for the
 * class.
 */
package app.data.remote

import kotlinx.serialization.KSerializer

object RuleSetResponseSerializer : KSerializer<RuleSetResponse> by RuleSetResponse.serializer()
