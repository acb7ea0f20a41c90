/*
 * The Application: holds the singleton component (app/di/AppComponent.java), built on first use
 * over the application context, in the shape of a Hilt application. EntryPointAccessors.fromApplication
 * (reminder worker, messaging service) and the activity components reach the graph through
 * generatedComponent().
 */
package com.zenrobex.app

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.di.AppComponent
import com.zenrobex.app.service.LiveSessionService
import com.zenrobex.app.service.reminders.DigestReminderWorker
import java.util.concurrent.TimeUnit
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ZenrobexApp : Application(), GeneratedComponentManagerHolder, Configuration.Provider {
    private val componentManager = ApplicationComponentManager {
        AppComponent(ApplicationContextModule(this))
    }

    override fun componentManager(): GeneratedComponentManager<*> = componentManager

    /** The singleton AppComponent, the same object on every call. */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** WorkManager starts on first use with this configuration (the build merges no library manifests). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // The live driving session (mileage recording) runs while the offer service is on.
        val component = generatedComponent() as AppComponent
        LiveSessionService.follow(this, component.configSource.get(), CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
        // The reminder worker runs every hour; each run posts at most one due reminder.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            REMINDERS_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<DigestReminderWorker>(1, TimeUnit.HOURS).build(),
        )
    }

    companion object {
        const val REMINDERS_WORK = "digest_reminders"
    }
}
