/*
 * Runs the API layers against an in-process StubBackend over real HTTP: sign-up, a refused sign-in
 * mapped to its reason, an access-token refresh and sign-out, then the plan catalog and vehicle
 * sync across two local databases. Two clients are stacked. The remote ApiClient sends the
 * requests and keeps tokens in the TokenStoreFactory sessions, and the app.data ApiClient wraps it
 * with push registration and device info. JUnit builds a new instance for each test, so each test
 * gets its own started backend, stopped in stop().
 */
package app.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.data.plans.PlanCatalogCache
import app.data.plans.PlanRepository
import app.data.remote.ApiException
import app.format.Language
import app.gk.state.AuthErrorMapper
import app.gk.state.AuthErrorReason
import app.offer.TokenStoreFactory
import app.offers.BillingPeriod
import app.offers.Country
import app.offers.EnergyType
import app.offers.PlanType
import app.offers.Vehicle
import app.push.PushRegistration
import app.push.PushTokenState
import app.push.PushTokenStorage
import app.schedule.ui.getVehicles
import app.vehicles.VehicleRepository
import com.zenrobex.app.data.local.ZenrobexDatabase
import java.time.Clock
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.PlanOffer
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class BackendClientTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = StubBackend().start()
    private val sessions = TokenStoreFactory(context)
    /**
     * The locale supplier always gives "en", and the base URL points at the stub.
     */
    private val client = app.data.remote.ApiClient(OkHttpClient(), sessions, { "en" }, backend.baseUrl)
    private val device = { DeviceInfo("install-1", "com.zenrobex.app") }
    /**
     * The push storage and state report no token and ignore writes.
     */
    private val noPushToken = object : PushTokenStorage {
        override suspend fun getToken(): String? = null
        override suspend fun deleteToken() {}
    }
    private val pushState = object : PushTokenState {
        override suspend fun getPushToken(): String? = null
        override suspend fun setPushToken(token: String?) {}
        override suspend fun setLockscreenPreview(enabled: Boolean) {}
    }
    /**
     * Both layers share the one remote client, so the session the test reads is the one the calls
     * use.
     */
    private val api = ApiClient(client, PushRegistration(client, noPushToken, pushState, Duration.ofSeconds(1), device), device)

    @After
    fun stop() = backend.stop()

    @Test
    fun signUpSignInRefreshAndSignOut() = runBlocking {
        val account = api.registerAccount("Ann", "ann@example.com", "secret-pass", Language.ENGLISH, Country.CA, null)
        assertEquals("ann@example.com", account.email)
        assertTrue(sessions.hasSession())

        try {
            api.signIn("ann@example.com", "wrong-pass")
            fail("signed in with a wrong password")
        } catch (e: ApiException) {
            assertEquals(AuthErrorReason.INVALID_CREDENTIALS, AuthErrorMapper.mapErrorReason(e))
        }

        api.signIn("ann@example.com", "secret-pass")
        val before = sessions.getSession()!!.accessToken
        // The stub invalidates the issued access tokens. getMe is expected to refresh and still
        // answer, leaving a new access token and exactly one refresh call in the log.
        backend.expireAccessTokens()
        assertEquals("Ann", api.getMe().name)
        assertNotEquals(before, sessions.getSession()!!.accessToken)
        assertEquals(1, backend.requestLog().count { it.startsWith("POST /v1/auth/refresh") })

        api.restoreSession()
        assertFalse(sessions.hasSession())
    }

    @Test
    fun plansAndVehiclesRoundTrip() = runBlocking {
        backend.setPlans(listOf(PlanOffer(PlanType.PRO, BillingPeriod.MONTHLY, 1299, "CAD", 14)))
        // DataConfig carries a six-hour window. The test expects loadPlans to give back the same
        // prices that fetchPlans just brought from the stub.
        val plans = PlanRepository(client, PlanCatalogCache(context), Clock.systemUTC(), DataConfig(Duration.ofHours(6)))
        val fetched = plans.fetchPlans(true)
        assertEquals(1299L, fetched.getPriceCents(PlanType.PRO, BillingPeriod.MONTHLY))
        assertEquals(fetched.prices, plans.loadPlans().prices)

        // Vehicle sync runs as a signed-in account; as the first test shows, registering leaves a
        // stored session.
        api.registerAccount(null, "bo@example.com", "secret-pass", Language.ENGLISH, Country.CA, null)
        val db = Room.inMemoryDatabaseBuilder(context, ZenrobexDatabase::class.java).allowMainThreadQueries().build()
        val vehicles = VehicleRepository(db.vehicleDao(), client, Clock.systemUTC())
        // Two vehicles, only v1 active, both sent to the stub under this account by syncVehicles.
        vehicles.upsertVehicle(Vehicle("v1", "Car", EnergyType.GAS, 0.2, true))
        vehicles.upsertVehicle(Vehicle("v2", "Bike", EnergyType.ELECTRIC, null, false))
        vehicles.syncVehicles()
        assertEquals(setOf("Car", "Bike"), backend.vehicles("bo@example.com").map { it.name }.toSet())

        // A second device starts empty and gets the same vehicles back.
        val other = Room.inMemoryDatabaseBuilder(context, ZenrobexDatabase::class.java).allowMainThreadQueries().build()
        VehicleRepository(other.vehicleDao(), client, Clock.systemUTC()).syncVehicles()
        // Only v1 comes back active, so the active flag survives the round trip.
        assertEquals(listOf("v1"), other.vehicleDao().getVehicles().filter { it.active }.map { it.id })
        db.close()
        other.close()
    }
}
