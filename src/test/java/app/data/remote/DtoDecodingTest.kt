/*
 * Pins which fields of the remote DTOs are required and what the optional ones default to, by
 * decoding hand-written JSON with a Json that skips unknown keys. For each DTO, one decode shows
 * the defaults. The missing helper then drops one required key and expects a MissingFieldException
 * that names it.
 */
package app.data.remote

import app.offers.Country
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class DtoDecodingTest {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Fails if decoding succeeds. Otherwise the test passes only when the exception lists field
     * among its missing fields.
     */
    private fun <T> missing(serializer: KSerializer<T>, text: String, field: String) {
        try {
            json.decodeFromString(serializer, text)
            fail("decoded without $field")
        } catch (e: MissingFieldException) {
            assertTrue(e.missingFields.contains(field))
        }
    }

    @Test
    fun requiredFieldsAreEnforcedAndOptionalOnesTakeTheirDefaults() {
        val user = json.decodeFromString(UserResponse.serializer(), """{"id":"u1","email":"a@b.c","locale":"en"}""")
        // The JSON has no country, policy id or unit flag, so all three come from the DTO's
        // defaults.
        assertEquals(Country.DEFAULT, user.country)
        assertEquals("law25", user.legalPolicyId)
        assertFalse(user.distanceUnitChosen)
        missing(UserResponse.serializer(), """{"id":"u1","locale":"en"}""", "email")

        assertEquals("r", json.decodeFromString(TokenResponse.serializer(), """{"accessToken":"a","refreshToken":"r"}""").refreshToken)
        missing(TokenResponse.serializer(), """{"accessToken":"a"}""", "refreshToken")

        val plan = json.decodeFromString(PlanResponse.serializer(),
            """{"plan":"PRO","period":"MONTHLY","priceCents":999,"currency":"CAD","trialDays":7}""")
        assertFalse(plan.showCurrency)
        missing(PlanResponse.serializer(), """{"plan":"PRO","period":"MONTHLY","currency":"CAD","trialDays":7}""", "priceCents")

        val module = json.decodeFromString(ModuleResponse.serializer(),
            """{"platform":"UBER","displayName":"Uber","status":"OK","updatedAt":"2026-01-01T00:00:00Z"}""")
        assertTrue(module.autoAvailable)
        // A missing currentVersion decodes as null, while updatedAt has no default and is
        // required.
        assertEquals(null, module.currentVersion)
        missing(ModuleResponse.serializer(), """{"platform":"UBER","displayName":"Uber","status":"OK"}""", "updatedAt")

        val vehicle = json.decodeFromString(VehicleDto.serializer(), """{"id":"v1","name":"Car","energy":"GAS"}""")
        assertEquals(0L, vehicle.version)
        assertFalse(vehicle.active)
        missing(VehicleDto.serializer(), """{"id":"v1","name":"Car"}""", "energy")

        val message = json.decodeFromString(SupportMessageDto.serializer(),
            """{"id":"m1","author":"AGENT","createdAt":"2026-01-01T00:00:00Z"}""")
        // body and attachments default to empty values rather than null.
        assertEquals("", message.body)
        assertTrue(message.attachments.isEmpty())
        missing(SupportMessageDto.serializer(), """{"id":"m1","createdAt":"2026-01-01T00:00:00Z"}""", "author")
    }
}
