/*
 * The Application: holds the singleton component (app/di/AppComponent.java), built on first use
 * over the application context, in the shape of a Hilt application. EntryPointAccessors.fromApplication
 * (reminder worker, messaging service) and the activity components reach the graph through
 * generatedComponent().
 */
package com.zenrobex.app

import android.app.Application
import app.di.AppComponent
import com.zenrobex.app.service.LiveSessionService
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ZenrobexApp : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager {
        AppComponent(ApplicationContextModule(this))
    }

    override fun componentManager(): GeneratedComponentManager<*> = componentManager

    /** The singleton AppComponent, the same object on every call. */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        // The live driving session (mileage recording) runs while the offer service is on.
        val component = generatedComponent() as AppComponent
        LiveSessionService.follow(this, component.configSource.get(), CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
    }
}
