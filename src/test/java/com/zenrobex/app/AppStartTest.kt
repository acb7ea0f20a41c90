/*
 * Two Robolectric tests launch MainActivity through AppHarness, save a screenshot and check the
 * first screen. With nobody signed in, the test looks for the sign-in form. With an account signed
 * in before launch, it looks for the bottom bar and its home tab.
 */
package com.zenrobex.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's own start: ZenrobexApp, its AppComponent and MainActivity with the stub backend as the
 * backend. Each screen is saved under target/screenshots for a person to look at.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    /**
     * An empty compose rule launches no activity itself; it only queries the Compose content of
     * the activity that app.launch starts.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppHarness(rule)

    @Before
    fun start() = app.start()

    @After
    fun stop() = app.stop()

    @Test
    fun newUserStartsAtSignIn() {
        val (scenario, _) = app.launch()
        // use closes the scenario when the block ends, even when an assertion throws.
        scenario.use {
            app.save(it, "app-start-new-user")
            rule.onNodeWithText(app.context.getString(R.string.auth_forgot_password)).assertExists()
            rule.onNodeWithTag("auth_submit").assertExists()
        }
    }

    @Test
    fun signedInUserWithOnboardingDoneStartsAtDashboard() {
        // This runs before launch so the account is already present when the app starts.
        app.signedIn("cy@example.com")
        val (scenario, _) = app.launch()
        scenario.use {
            app.save(it, "app-start-dashboard")
            rule.onNodeWithTag("main_bottom_bar").assertExists()
            rule.onNodeWithTag("tab_home").assertExists()
        }
    }
}
