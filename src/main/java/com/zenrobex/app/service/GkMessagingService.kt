/*
 * The app's push messaging service (Firebase Cloud Messaging). Each message's data goes to the
 * module-notice handler (NoticeMessageHandler: a platform's reading interrupted, back, automatic
 * actions back, beta ended), which updates the page cache and posts the notice in the "modules"
 * channel while a session is signed in; a message of any other type is dropped. A new token is
 * registered with the backend for this device (PushRegistration). The handlers come from the
 * app's singleton component, reached as the Hilt messaging entry point.
 *
 * Like the tree's own chain (app/offer2/HandlerChainCoroutine.kt over the lazy handlers of
 * MessagingServiceFactory.kt), each message goes to the handlers in turn until one takes it: the
 * module notices, then support replies (SupportPushHandler). The chain's first handler, the offer
 * handler (OfferSubmitter), is not in the tree and needs collaborators that are not either
 * (an image requester, an offer repository, DeferredAction kind 11), so it is left out here.
 */
package com.zenrobex.app.service

import android.util.Log
import app.di.AppComponent
import app.entrypoints.MessagingEntryPoint
import app.offer2.NoticeMessageHandler
import app.offer2.SupportPushHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class GkMessagingService : FirebaseMessagingService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The singleton component, as the messaging entry point gives it. */
    private val component: AppComponent by lazy {
        EntryPointAccessors.fromApplication(applicationContext, MessagingEntryPoint::class.java) as AppComponent
    }

    /** Module notices: checked against the session, cached per platform and posted. */
    val noticeHandler: NoticeMessageHandler by lazy {
        NoticeMessageHandler(
            actionRunner = component.sessionStoreProvider.get()::hasSession,
            notices = component.pageCacheProvider.get(),
            notifications = component.noticePosterProvider.get(),
            language = component.languageProvider.get(),
        )
    }

    /** Support replies: posted by TicketNotifier with a link to the conversation or ticket. */
    val supportHandler: SupportPushHandler by lazy {
        SupportPushHandler(
            component.sessionStoreProvider.get()::hasSession,
            component.supportRepositoryProvider.get(),
            component.appStateProvider.get(),
            component.supportNotifierProvider.get(),
        )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        scope.launch { handleMessage(data) }
    }

    /** Hands [data] to the handlers; false when none took it. */
    suspend fun handleMessage(data: Map<String, String>): Boolean {
        val handled = noticeHandler.handle(data) || supportHandler.handlePushData(data)
        if (!handled) Log.d(TAG, "Push of type ${data["type"]} dropped")
        return handled
    }

    override fun onNewToken(token: String) {
        scope.launch { component.pushRegistrationProvider.get().registerToken(token) }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private companion object {
        const val TAG = "GkMessaging"
    }
}
