package com.zenrobex.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.AppStateRepository
import app.data.ProfileDetailsDto
import app.data.remote.ApiClient
import app.gk.state.GkViewModel
import app.offer.TokenStoreFactory
import app.offers.Country
import app.data.remote.RegisterRequest
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend

/**
 * The app's own start: ZenrobexApp, its AppComponent and MainActivity with the stub backend as the
 * backend. Each screen is saved under target/screenshots for a person to look at.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = StubBackend()

    @Before
    fun pointTheAppAtTheStub() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        System.setProperty("zenrobex.modules.trustedKeys", backend.moduleKeyEntry)
    }

    @After
    fun stop() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        System.clearProperty("zenrobex.modules.trustedKeys")
        backend.stop()
    }

    private fun launchAndSave(name: String): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        lateinit var viewModel: GkViewModel
        scenario.onActivity { activity -> viewModel = activity.viewModel.value }
        rule.waitUntil(30_000) { viewModel.isReady.value }
        rule.waitForIdle()
        scenario.onActivity { activity ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        return scenario
    }

    @Test
    fun newUserStartsAtSignIn() {
        launchAndSave("app-start-new-user").use {
            rule.onNodeWithText(context.getString(R.string.auth_forgot_password)).assertExists()
            rule.onNodeWithTag("auth_submit").assertExists()
        }
    }

    @Test
    fun signedInUserWithOnboardingDoneStartsAtDashboard() {
        runBlocking {
            val client = ApiClient(OkHttpClient(), TokenStoreFactory(context), { "en" }, backend.baseUrl)
            client.register(RegisterRequest(email = "cy@example.com", password = "secret-pass", locale = "en", country = Country.CA))
            val repository = AppStateRepository(context)
            val minimal = AppStateRepository.decode(MINIMAL_STATE)!!
            repository.applyUpdate(minimal.copy(onboardingDone = true, account = ProfileDetailsDto(email = "cy@example.com", country = Country.CA)))
        }
        launchAndSave("app-start-dashboard").use {
            rule.onNodeWithTag("main_bottom_bar").assertExists()
            rule.onNodeWithTag("tab_home").assertExists()
        }
    }

    private companion object {
        const val MINIMAL_STATE = """{"themeMode":"SYSTEM","onboardingDone":false,"workerProfile":"DRIVER",""" +
            """"country":"CA","selectedPlatforms":[],"mileageEnabled":false,"grantedPermissions":[],""" +
            """"quickMinPrice":0.0,"quickMinPerKm":0.0,"quickMaxPickupKm":0.0,"serviceState":"OFF",""" +
            """"policy":{"preset":"ADVISOR","onGood":"ASK","onConsider":"ASK","onBad":"ASK","delaySec":3},""" +
            """"activeProfileId":"","profiles":[],"zones":[],"entitlement":{"plan":"FREE","period":"MONTHLY","channel":"PLAY"}}"""
    }
}
