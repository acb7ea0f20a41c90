/*
 * Posts the notifications of support replies (the push handler's notifier). It holds the app
 * context it posts with and the store of the ticket the user has open, whose replies need no
 * notification.
 */
package app.offer2

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.data.LocaleContexts
import app.format.Language
import app.push.LastNotifiedStore
import com.zenrobex.app.MainActivity
import com.zenrobex.app.R

class TicketNotifier(
    val context: Context,
    val lastNotified: LastNotifiedStore,
) {
    /**
     * Posts one support notification in the "support" channel; a tap opens the ticket
     * (app://support/tickets/{number}) or else the conversation (app://support/chat/{id}). Without
     * [lockscreenPreview] the text stays hidden on the lock screen. Nothing is posted when
     * notifications are off.
     */
    fun notify(
        kind: SupportPushKind,
        conversationId: String?,
        ticketNumber: Long?,
        title: String?,
        body: String?,
        lockscreenPreview: Boolean,
        lang: Language?,
    ) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled() ||
            (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        ) return
        val ui = if (lang != null) LocaleContexts.localized(context, lang) else context
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL, ui.getString(R.string.support_push_channel), NotificationManager.IMPORTANCE_HIGH),
        )
        val link = if (ticketNumber != null) "app://support/tickets/$ticketNumber" else "app://support/chat/$conversationId"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link), context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val tag = ticketNumber?.let { "support_ticket_$it" } ?: "support_chat_$conversationId"
        val pending = PendingIntent.getActivity(
            context, tag.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val postedTitle = title ?: ui.getString(
            when (kind) {
                SupportPushKind.REPLY -> R.string.support_push_reply_title
                SupportPushKind.TICKET_RECEIVED -> R.string.support_push_ticket_received_title
                SupportPushKind.TICKET_RESOLVED -> R.string.support_push_ticket_resolved_title
            },
        )
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(postedTitle)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .setVisibility(if (lockscreenPreview) NotificationCompat.VISIBILITY_PUBLIC else NotificationCompat.VISIBILITY_PRIVATE)
        if (body != null) builder.setContentText(body).setStyle(NotificationCompat.BigTextStyle().bigText(body))
        NotificationManagerCompat.from(context).notify(tag, NOTIFICATION_ID, builder.build())
    }

    private companion object {
        const val CHANNEL = "support"
        const val NOTIFICATION_ID = 51
    }
}
