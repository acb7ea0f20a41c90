/*
 * Robolectric tests of GkViewModel's start-up against an in-memory config store. The view model
 * reads the stored AppState, or a null when nothing is stored, fills its observable fields from
 * it, and writes changes back through applyUpdate. settle() must run after construction and after
 * each change, because the loading and saving happen on the main looper and through Compose
 * snapshot state. When no state is stored, a country suggestion comes from the device locale.
 */
package app.gk.state

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import app.data.AppState
import app.data.AppStateRepository
import app.data.ConfigSource
import app.data.DeviceRegionSource
import app.data.LanguagePreference
import app.data.RegionSource
import app.offers.Country
import app.offers.Platform
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GkViewModelStartTest {
    /**
     * This JSON must decode to a non-null AppState, or the !! in the first test fails; fields it
     * omits are then set through copy.
     */
    private val minimal = """{"themeMode":"SYSTEM","onboardingDone":false,"workerProfile":"DRIVER","country":"CA",""" +
        """"selectedPlatforms":[],"mileageEnabled":false,"grantedPermissions":[],"quickMinPrice":0.0,""" +
        """"quickMinPerKm":0.0,"quickMaxPickupKm":0.0,"serviceState":"OFF","policy":{"preset":"ADVISOR",""" +
        """"onGood":"ASK","onConsider":"ASK","onBad":"ASK","delaySec":3},"activeProfileId":"","profiles":[],""" +
        """"zones":[],"entitlement":{"plan":"FREE","period":"MONTHLY","channel":"PLAY"}}"""

    /** A store kept in memory. */
    private class MemoryStore(initial: AppState?) : ConfigSource {
        /**
         * The value is nullable, so a store made with null stands for nothing stored.
         */
        val state = MutableStateFlow(initial)
        /**
         * filterNotNull keeps observers waiting until a state exists, instead of emitting null.
         */
        override fun observe(): Flow<AppState> = state.filterNotNull()
        override suspend fun fetchConfig(): AppState? = state.value
        /**
         * The value written here is what the tests read back as the saved state.
         */
        override suspend fun applyUpdate(update: AppState) {
            state.value = update
        }
    }

    /**
     * sendApplyNotifications publishes pending Compose snapshot writes to their observers; idleFor
     * then runs the main looper's queued and delayed tasks for 500 ms of looper time.
     */
    private fun settle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun storedStateIsRestoredAndChangesAreSavedBack() {
        val stored = AppStateRepository.decode(minimal)!!.copy(
            onboardingDone = true,
            country = Country.US,
            selectedPlatforms = listOf(Platform.entries.first()),
            workDayStartHour = 6,
            suggestionCardDismissed = true,
        )
        val store = MemoryStore(stored)
        // Only the store is given; every other collaborator is null, so this start-up does not
        // depend on them.
        val vm = GkViewModel(store, null, null, null, null, null, null, null, null)
        settle()
        assertTrue(vm.isReady.value)
        assertFalse(vm.isLoading)
        assertTrue(vm.isRedirected)
        assertEquals(Country.US, vm.country())
        assertEquals(6, vm.workDayStartHour.value)
        assertEquals(listOf(Platform.entries.first()), vm.selectedPlatforms.toList())
        assertFalse(vm.hasAccountSession())

        // Assigning the state's value is enough; after settle the view model has written the whole
        // state back to the store.
        vm.bubbleEnabled.value = true
        settle()
        val saved = store.state.value!!
        assertTrue(saved.bubbleEnabled)
        // What the view model doesn't change is kept as stored; the language in force is written
        // out explicitly.
        assertEquals(stored.copy(bubbleEnabled = true, language = LanguagePreference.SYSTEM), saved)
    }

    @Test
    fun withoutStoredStateTheCountryIsSuggestedFromTheLocale() {
        val store = MemoryStore(null)
        // The region source is the eighth argument; it reads the device locale, which is US under
        // Robolectric.
        val vm = GkViewModel(
            store, null, null, null, null, null, null,
            DeviceRegionSource(ApplicationProvider.getApplicationContext()), null,
        )
        settle()
        val suggestion = vm.countrySuggestion.value
        assertNotNull(suggestion)
        assertEquals(Country.US, suggestion!!.country)
        assertEquals(RegionSource.LOCALE, suggestion.source)
        assertEquals(Country.US, vm.countryDetection.value.country)
        // Nothing was stored, so the start ends without the redirect that the restored state in
        // the first test produced.
        assertFalse(vm.isRedirected)
        // The first state is stored once it settles.
        assertNotNull(store.state.value)
    }
}
