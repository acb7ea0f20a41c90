package app.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.auth.ui.AuthMode
import app.auth.ui.AuthScreen
import app.data.AppStateRepository
import app.gk.state.GkViewModel
import app.onboarding.WelcomeScreen
import app.theme.AppTheme
import app.ui.theme.ProfileMode
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start's first screens render: the email sign-in and sign-up screen and the welcome step. Each
 * is saved as a PNG under target/screenshots for a person to look at.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The view model without a backend: sign-in is not offered and nothing is fetched. */
    private fun viewModel() = GkViewModel(AppStateRepository(context), null, null, null, null, null, null, null, null)

    private fun save(name: String): File {
        rule.waitForIdle()
        val root: View = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    @Test
    fun signInScreenRenders() {
        val vm = viewModel()
        rule.setContent { AppTheme(ProfileMode.DARK) { AuthScreen(vm, AuthMode.SIGN_IN, {}) } }
        rule.onNodeWithTag("auth_email").assertExists()
        rule.onNodeWithTag("auth_password").assertExists()
        rule.onNodeWithTag("auth_submit").assertExists()
        rule.onNodeWithText("Forgot password?").assertExists()
        assertTrue(save("start-sign-in").length() > 0)
    }

    @Test
    fun signUpScreenRenders() {
        val vm = viewModel()
        rule.setContent { AppTheme(ProfileMode.LIGHT) { AuthScreen(vm, AuthMode.SIGN_UP, {}) } }
        rule.onNodeWithTag("auth_name").assertExists()
        rule.onNodeWithTag("auth_phone").assertExists()
        rule.onNodeWithText("Create account").assertExists()
        assertTrue(save("start-sign-up").length() > 0)
    }

    @Test
    fun welcomeScreenRenders() {
        val vm = viewModel()
        rule.setContent { AppTheme(ProfileMode.DARK) { WelcomeScreen(rememberNavController(), vm) } }
        rule.onNodeWithText("Get started").assertExists()
        rule.onNodeWithText("I already have an account").assertExists()
        assertTrue(save("start-welcome").length() > 0)
    }
}
