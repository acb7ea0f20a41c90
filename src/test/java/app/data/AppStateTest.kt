/*
 * Checks the stored app state through AppStateRepository: a write and read through its store, JSON
 * that leaves default fields out and fills them in on decode, unknown keys being skipped, and
 * refusal of JSON that lacks a required field. Every test decodes the minimal string first, so it
 * is the shared fixture.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import app.offers.Country
import app.offers.DistanceUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.MissingFieldException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStateTest {
    /**
     * Holds every field without a default, in the encoder's key order. It is compared to encode
     * output character for character, so a new required field or a change in key order means
     * editing this string.
     */
    private val minimal = """{"themeMode":"SYSTEM","onboardingDone":false,"workerProfile":"DRIVER","country":"CA",""" +
        """"selectedPlatforms":[],"mileageEnabled":false,"grantedPermissions":[],"quickMinPrice":0.0,""" +
        """"quickMinPerKm":0.0,"quickMaxPickupKm":0.0,"serviceState":"OFF","policy":{"preset":"ADVISOR",""" +
        """"onGood":"ASK","onConsider":"ASK","onBad":"ASK","delaySec":3},"activeProfileId":"","profiles":[],""" +
        """"zones":[],"entitlement":{"plan":"FREE","period":"MONTHLY","channel":"PLAY"}}"""

    @Test
    fun stateSurvivesTheDataStoreRoundTrip() = runBlocking {
        val repository = AppStateRepository(ApplicationProvider.getApplicationContext())
        // Nothing has been written yet, so the store is expected to give null.
        assertNull(repository.fetchConfig())
        val state = AppStateRepository.decode(minimal)!!
            .copy(onboardingDone = true, country = Country.US, distanceUnit = DistanceUnit.MI, workDayStartHour = 6)
        repository.applyUpdate(state)
        assertEquals(state, repository.fetchConfig())
        repository.emitState { it.copy(bubbleEnabled = true) }
        assertTrue(repository.fetchConfig()!!.bubbleEnabled)
    }

    @Test
    fun defaultsAreLeftOutAndFilledInOnRead() {
        val state = AppStateRepository.decode(minimal)!!
        // Written back, a state at its defaults is the minimal form again.
        assertEquals(minimal, AppStateRepository.encode(state))
        // None of these three keys is in minimal, so the values 1, 4 and true come from the
        // model's defaults.
        assertEquals(1, state.version)
        assertEquals(4, state.workDayStartHour)
        assertTrue(state.mileageStartsWithService)
        val changed = AppStateRepository.encode(state.copy(workDayStartHour = 6))
        assertTrue(changed.contains("\"workDayStartHour\":6"))

        // Older JSON with a key this version no longer knows still reads.
        val older = AppStateRepository.decode(minimal.dropLast(1) + ""","retiredSetting":true}""")!!
        assertEquals(state, older)
    }

    @Test
    fun missingRequiredFieldsAreRefused() {
        val partial = minimal.replace(""""onboardingDone":false,""", "")
        assertThrows(MissingFieldException::class.java) {
            AppStateRepository.json.decodeFromString(AppStateSerializer, partial)
        }
        // Where the raw serializer throws, decode is expected to give null instead.
        assertNull(AppStateRepository.decode(partial))
        assertFalse(AppStateRepository.decode(minimal)!!.onboardingDone)
    }
}
