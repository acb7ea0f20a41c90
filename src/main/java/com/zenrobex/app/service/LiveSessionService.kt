/*
 * The foreground service of a live driving session. It runs while the offer service is on
 * (follow starts and stops it from AppState.serviceState), feeds ServiceStarted and
 * ServiceStopped into LiveSnapshotStore's trip state machine, and keeps the mileage recorder
 * running while mileage is enabled: stateHolder holds the recorder's loop (AnimateStepCoroutine),
 * and LiveSessionCollector kind 1 restarts it on every settings change when it is enabled but has
 * ended. Each LiveSnapshot becomes a LiveNotificationContent that reposts the ongoing notification
 * under id 1 (the value FunctionAdapter kind 0 passes to notify); values that arrive before
 * started is set are dropped. LiveSessionCollector kind 0 stores whether the notification is
 * silent.
 */
package com.zenrobex.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.R
import app.data.ConfigSource
import app.di.AppComponent
import app.gk.state.ServiceMode
import app.json.GpsState
import app.offer2.AnimateStepCoroutine
import app.offer2.LiveSessionCollector
import app.trip.ServiceStarted
import app.trip.ServiceStopped
import app.trip.TripState
import app.ui.LocationGeocoder
import app.ui.MileageRecorder
import app.ui.MileageSegmentRepository
import app.ui.MileageSessionStore
import app.ui.MileageTracker
import com.zenrobex.app.MainActivity
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LiveSessionService : Service() {
    /** Set once the service is in the foreground; notify does nothing before. */
    @JvmField
    @Volatile
    var started: Boolean = false

    /** Whether the ongoing notification is posted without sound; null until the setting is read. */
    @JvmField
    @Volatile
    var silent: Boolean? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val component: AppComponent by lazy {
        EntryPoints.get(applicationContext, AppComponent::class.java)
    }

    private val recorder: MileageRecorder by lazy {
        val locationSource = component.locationSourceProvider.get()
        MileageRecorder(
            MileageSessionStore(),
            MileageSegmentRepository(component.platformDao(), component.vehicleRepository.get()),
            locationSource,
            LocationGeocoder(applicationContext, locationSource),
            component.clockProvider.get(),
            GpsState(),
            component.tripConfigProvider.get(),
            component.liveSnapshotStoreProvider.get(),
            MileageTracker(),
        )
    }

    /** The mileage recorder's loop, built on first use. */
    @JvmField
    val stateHolder: Lazy<AnimateStepCoroutine> = lazy {
        AnimateStepCoroutine(scope) { recorder.handleLocationLost() }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!started) {
            val snapshots = component.liveSnapshotStoreProvider.get()
            startForeground(NOTIFICATION_ID, buildNotification(LiveNotificationContent.of(snapshots.snapshots.value)))
            started = true
            snapshots.applyEvent(ServiceStarted(component.clockProvider.get().instant()))
            val appState = component.configSource.get().observe()
            scope.launch {
                appState.map { !it.switchSoundEnabled }.distinctUntilChanged().collect(LiveSessionCollector(this@LiveSessionService, 0))
            }
            scope.launch {
                // Every settings change passes through LiveSessionCollector kind 1, which restarts
                // the loop when mileage is enabled and the loop has ended, for example after the
                // location permission was granted again.
                appState.onEach { state ->
                    val loop = stateHolder.value
                    loop.enabled = state.mileageEnabled
                    if (!state.mileageEnabled) loop.job?.cancel()
                }.collect(LiveSessionCollector(this@LiveSessionService, 1))
            }
            scope.launch {
                snapshots.snapshots.map { LiveNotificationContent.of(it) }.distinctUntilChanged().collect { notify(it) }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        if (started) {
            started = false
            component.liveSnapshotStoreProvider.get().applyEvent(ServiceStopped(component.clockProvider.get().instant()))
        }
        // Cancelling the scope ends the recorder, which saves its open segment on the way out.
        scope.cancel()
        super.onDestroy()
    }

    /** Reposts the ongoing notification with [content]; posting under the same id replaces it. */
    fun notify(content: LiveNotificationContent) {
        if (!started) return
        val manager = getSystemService(NotificationManager::class.java)
        manager?.notify(NOTIFICATION_ID, buildNotification(content))
    }

    /** The ongoing notification for [content]; a tap opens the mileage report. */
    fun buildNotification(content: LiveNotificationContent): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.live_session_channel), NotificationManager.IMPORTANCE_LOW),
        )
        val title = when (content.state) {
            TripState.OFFLINE -> getString(R.string.live_session_offline)
            TripState.ONLINE -> getString(R.string.live_session_online)
            TripState.APPROACH -> getString(R.string.live_session_approach, content.platform?.displayName.orEmpty())
            TripState.IN_TRIP -> getString(R.string.live_session_trip, content.platform?.displayName.orEmpty())
        }
        val text = getString(if (content.recording) R.string.live_session_recording else R.string.live_session_not_recording)
        val open = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("zenrobex://stats/mileage"), this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setSilent(silent ?: true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, open, INITIAL_FLAGS))
            .build()
    }

    companion object {
        /** The flags of the notification's PendingIntent. */
        const val INITIAL_FLAGS: Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

        const val NOTIFICATION_ID = 1

        const val CHANNEL_ID = "live_session"

        /**
         * Starts the service while the offer service is on and stops it otherwise, following
         * [configSource] in [scope] until the scope ends.
         */
        fun follow(context: Context, configSource: ConfigSource, scope: CoroutineScope) {
            val app = context.applicationContext
            scope.launch {
                configSource.observe().map { it.serviceState == ServiceMode.ON }.distinctUntilChanged().collect { on ->
                    val intent = Intent(app, LiveSessionService::class.java)
                    if (on) {
                        ContextCompat.startForegroundService(app, intent)
                    } else {
                        app.stopService(intent)
                    }
                }
            }
        }
    }
}
