/*
 * The app's push messaging service (Firebase Cloud Messaging). Each message goes through the
 * handler chain of app/offer2/HandlerChainCoroutine.kt: the offer handler (OfferSubmitter), the
 * module notices (NoticeMessageHandler), then support (SupportPushHandler), stopping at the first
 * that takes it. The handlers are the lazy dependencies that app/offer2/MessagingServiceFactory.kt
 * builds by selector from the app's singleton component (0 and 2: its Hilt entry points). A push of
 * type module_updated goes to ModuleNoticeManager.resolveNoticeState; module notices parked while
 * notifications could not be posted are posted through removeStaleModules once they can. A new
 * token is registered with the backend for this device (PushRegistration).
 */
package com.zenrobex.app.service

import android.util.Log
import app.di.AppComponent
import app.offer2.HandlerChainCoroutine
import app.offer2.MessagingServiceFactory
import app.schedule.ui.parseModuleUpdate
import app.shift.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking

class GkMessagingService : FirebaseMessagingService() {
    val lazyDependency0: Lazy<Any?> = lazy(MessagingServiceFactory(this, 0))
    val lazyDependency1: Lazy<Any?> = lazy(MessagingServiceFactory(this, 1))
    private val lazyDependency2: Lazy<Any?> = lazy(MessagingServiceFactory(this, 2))
    val lazyDependency3: Lazy<Any?> = lazy(MessagingServiceFactory(this, 3))
    val lazyDependency4: Lazy<Any?> = lazy(MessagingServiceFactory(this, 4))

    /** The messaging entry point: the singleton component. */
    fun getLazyDependency2(): Any? = lazyDependency2.value

    private val component: AppComponent get() = getLazyDependency2() as AppComponent

    override fun onMessageReceived(message: RemoteMessage) {
        runBlocking {
            val modules = component.moduleNoticeManagerProvider.get()
            val lang = component.languageProvider.get().current()
            // hasDialogAvailable: the system's notification permission is still to be given, so
            // a module notice can't be posted now and is parked; once it can, the parked ones go.
            val canPost = NotificationHelper(this@GkMessagingService).canPostNotifications()
            if (canPost) modules.removeStaleModules(lang)
            if (HandlerChainCoroutine(this@GkMessagingService, message).run()) return@runBlocking
            val update = parseModuleUpdate(message.data)
            if (update != null) {
                Log.d(TAG, "Module update ${update.key}: ${modules.resolveNoticeState(update, !canPost, lang)}")
            } else {
                Log.d(TAG, "Push of type ${message.data["type"]} dropped")
            }
        }
    }

    override fun onNewToken(token: String) {
        runBlocking { component.pushRegistrationProvider.get().registerToken(token) }
    }

    private companion object {
        const val TAG = "GkMessaging"
    }
}
