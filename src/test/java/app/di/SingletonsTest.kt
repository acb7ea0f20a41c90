/*
 * Robolectric tests that build app-wide components straight from the test application context and
 * check what they store and what they start with. Where a value must persist, a second, fresh
 * instance reads what the first wrote, so the value outlives the object that set it. The snapshot
 * test uses a fixed clock, so the timestamp it checks can be compared exactly.
 */
package app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.AppStateRepository
import app.data.InstallIdProvider
import app.data.LanguageProvider
import app.data.LanguagePreference
import app.format.Language
import app.offer2.LiveSnapshotStore
import app.offer2.PresenceConfig
import app.offer2.TripConfig
import app.push.PushPreferences
import app.push.PushTokens
import app.trip.GpsSource
import app.trip.TripRules
import app.trip.TripState
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingletonsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun installIdIsAUuidKeptAcrossInstances() {
        val first = InstallIdProvider(context).get()
        // UUID.fromString throws on any string not in UUID form, so a malformed id fails the test
        // here without an assert.
        UUID.fromString(first)
        // A new instance must return the same id through installId() that the first gave through
        // get().
        assertEquals(first, InstallIdProvider(context).installId())
    }

    @Test
    fun pushPreferencesKeepAndRemoveTheToken() = runBlocking {
        val prefs = PushPreferences(context)
        assertNull(prefs.getPushToken())
        prefs.setPushToken("tok-1")
        // The token is read through a new instance, so it must have been persisted, not only held
        // by the object that set it.
        assertEquals("tok-1", PushPreferences(context).getPushToken())
        // Setting null clears the stored token rather than storing an empty value.
        prefs.setPushToken(null)
        assertNull(prefs.getPushToken())
    }

    @Test
    fun pushTokensHaveNoTokenWithoutFirebase() = runBlocking {
        assertNull(PushTokens().getToken())
        // deleteToken must complete without throwing even when getToken found no token.
        PushTokens().deleteToken()
    }

    @Test
    fun languageFollowsTheStoredPreference() = runBlocking {
        val store = AppStateRepository(context)
        // Nothing stored: the device language (English under Robolectric).
        assertEquals(LanguagePreference.DEFAULT.toLanguage(), LanguageProvider(store).current())
        // This pins the language that DEFAULT resolves to, English under the test locale.
        assertEquals(Language.ENGLISH, LanguageProvider(store).current())
    }

    @Test
    fun liveSnapshotsStartOfflineAndRecordMileage() {
        // A fixed clock makes updatedAt equal clock.instant() exactly.
        val clock = Clock.fixed(Instant.parse("2026-01-05T10:00:00Z"), ZoneOffset.UTC)
        // The config is built positionally and is needed only to construct the store; the
        // assertions read just the trip state, the mileage flag and the timestamp.
        val config = TripConfig(
            TripRules(Duration.ofMinutes(10), Duration.ofMinutes(45), Duration.ofMinutes(240)), GpsSource(),
            Duration.ofMillis(5_000), Duration.ofMillis(2_000), Duration.ofSeconds(60), Duration.ofSeconds(30),
            PresenceConfig(Duration.ofSeconds(15), Duration.ofSeconds(60)),
        )
        val store = LiveSnapshotStore(clock, config)
        assertEquals(TripState.OFFLINE, store.snapshots.value.trip.state)
        assertFalse(store.snapshots.value.mileageRecording)
        store.setMileageRecording(true)
        assertTrue(store.snapshots.value.mileageRecording)
        // Changing the flag stamps the snapshot with the store's clock time.
        assertEquals(clock.instant(), store.snapshots.value.updatedAt)
    }
}
