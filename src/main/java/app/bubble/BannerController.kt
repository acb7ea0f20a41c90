/*
 * Shows the profile-switch banner over other apps for the bubble coordinator (its
 * bubbleController): one banner window at the top of the screen, taken down after the target
 * duration (DelayedAction), when tapped, or when an offer card takes the screen. While the
 * listener is suppressed a banner is held as pending instead of shown. Every banner shown calls
 * onUpdate, which the coordinator uses to refresh the earnings.
 */
package app.bubble

import android.graphics.PixelFormat.TRANSLUCENT
import android.view.Gravity.CENTER_HORIZONTAL
import android.view.Gravity.TOP
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.messaging.ListenerState
import app.offer2.ReaderOwner
import app.theme.AppTheme
import app.ui.ProfileSwitchBanners
import com.zenrobex.app.service.OfferReaderService
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class BannerController(
    val service: OfferReaderService,
    /** How long a banner stays up. */
    val target: Duration,
    val scope: CoroutineScope,
    val onUpdate: () -> Unit,
) {
    val listener = ListenerState()
    private val jobs = mutableListOf<Job>()
    private val windowManager = service.getSystemService(WindowManager::class.java)!!
    private var bannerView: ComposeView? = null
    private var bannerOwner: ReaderOwner? = null

    /** The banner on screen, if any. */
    var showing: ProfileBannerModel? = null
        private set

    /** Shows [banner] for the target duration, replacing any banner on screen. */
    fun startCollecting(banner: ProfileBannerModel) {
        if (listener.suppressed) {
            listener.pending = banner
            return
        }
        cancelJobs()
        show(banner)
        jobs += scope.launch { DelayedAction(this@BannerController).run() }
        onUpdate()
    }

    /** Cancels the running timer and takes the banner down. */
    fun cancelJobs() {
        val running = jobs.toList()
        jobs.clear()
        hide()
        running.forEach { it.cancel() }
    }

    private fun show(banner: ProfileBannerModel) {
        val owner = ReaderOwner()
        owner.savedStateController.performRestore(null)
        owner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        val view = ComposeView(service)
        view.setViewTreeLifecycleOwner(owner)
        view.setViewTreeSavedStateRegistryOwner(owner)
        view.setContent {
            ProvideLocale(banner.appearance.lang) {
                AppTheme(banner.appearance.themeMode) {
                    ProfileSwitchBanners.ProfileSwitchBanner(banner.name, banner.icon, banner.until, { cancelJobs() })
                }
            }
        }
        val params = WindowManager.LayoutParams(
            /* w= */ MATCH_PARENT,
            /* h= */ WRAP_CONTENT,
            /* type= */ TYPE_ACCESSIBILITY_OVERLAY,
            /* flags= */ FLAG_NOT_FOCUSABLE or FLAG_LAYOUT_IN_SCREEN,
            /* format= */ TRANSLUCENT,
        )
        params.gravity = TOP or CENTER_HORIZONTAL
        windowManager.addView(view, params)
        bannerView = view
        bannerOwner = owner
        showing = banner
    }

    private fun hide() {
        showing = null
        val view = bannerView ?: return
        bannerView = null
        bannerOwner?.lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
        bannerOwner = null
        windowManager.removeView(view)
    }
}
