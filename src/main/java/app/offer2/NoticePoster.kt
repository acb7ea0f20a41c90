/*
 * Shows module notices as system notifications in a "modules" channel whose name and description
 * use the chosen language. Tapping a notice sends an ACTION_VIEW intent with a custom-scheme URI
 * to MainActivity. Each notice is posted with id 41 under a per-platform tag, so a newer notice
 * for the same platform and tag replaces the older one. BETA_ENDED and AUTO_BACK use one tag each,
 * and every other kind shares a single per-platform tag.
 */
package app.offer2

import android.Manifest
import android.app.Notification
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
import app.modules.ModuleUpdate
import app.offers.Platform
import com.zenrobex.app.MainActivity
import com.zenrobex.app.R

/** Builds and posts per-platform module notices. */
class NoticePoster(
    private val context: Context,
) {
    /** Launcher activity with ACTION_VIEW data=[url], the destination a module/notify tap opens. */
    fun pendingIntent(url: String, platform: Platform, requestCode: Int): PendingIntent {
        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity, which receives the URI through
        // onNewIntent instead of being stacked again.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url), context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Each platform gets three request codes, ordinal*3 plus 0 for tap, 1 for report and 2 for
        // status; ordinal 2 gives 6, 7 and 8. A requestCode of 3 or more would overlap the next
        // platform's codes.
        return PendingIntent.getActivity(
            context, platform.ordinal * 3 + requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /**
     * Posts [notification] under [tag] unless POST_NOTIFICATIONS is missing on API 33+.
     * Returns whether the notification was actually posted.
     */
    fun postNotification(tag: String, notification: Notification): Boolean {
        // Below API 33 there is no runtime notification permission, so only newer devices are
        // checked; app-level notification disabling is not checked here.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        )
            return false
        // The id is fixed, so the tag alone decides which earlier notification gets replaced.
        NotificationManagerCompat.from(context).notify(tag, 41, notification)
        return true
    }

    /**
     * Builds and posts the visible notice for a resolved module response. [lang] localizes the text,
     * [reportId] is embedded into the report action's destination for INTERRUPTED.
     */
    fun showNotice(notice: ModuleNotice, lang: Language, reportId: String?) {
        val nm = NotificationManagerCompat.from(context)
        // When notifications are off or the permission is missing, this returns before creating
        // the channel or building anything.
        if (!nm.areNotificationsEnabled()
            || (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED)
        ) return
        val ui = LocaleContexts.localized(context, lang)
        // Channel name and description use the same locale as the notification text.
        val channelName = ui.getString(R.string.notif_module_channel)
        val channelDesc = ui.getString(R.string.notif_module_channel_desc)
        
        val nmSystem = context.getSystemService(NotificationManager::class.java)
        if (nmSystem != null) {
            // Creating the channel on every call refreshes its name and description in the current
            // language; Android keeps any importance the user has already changed.
            val ch = NotificationChannel("modules", channelName, NotificationManager.IMPORTANCE_HIGH)
            ch.description = channelDesc
            nmSystem.createNotificationChannel(ch)
        }
        val platform = notice.platform
        val platformName = platform.displayName
        val kind = notice.kind
        val tapDest = "zenrobex://maintenance/${platform.name}"

        // These two kinds open the dashboard rather than the platform page and carry no actions.
        if (kind == NoticeKind.BETA_ENDED || kind == NoticeKind.AUTO_BACK) {
            val postedTitle = notice.title ?: platformName
            // A missing body falls back to a kind-specific string formatted with the platform's
            // display name.
            val postedBody = notice.body ?: ui.getString(
                if (kind == NoticeKind.BETA_ENDED) R.string.notif_beta_ended_body else R.string.notif_auto_back_body,
                platformName,
            )
            
            val builder = NotificationCompat.Builder(context, "modules")
            builder.setSmallIcon(R.drawable.ic_stat_notify)
            builder.setContentTitle(postedTitle)
            builder.setContentText(postedBody)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(postedBody))
            builder.setCategory(NotificationCompat.CATEGORY_STATUS)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent("zenrobex://dashboard", platform, 0))
            
            // Including the kind key keeps these notices from replacing each other or the
            // module_<PLATFORM> notice.
            val tag = "module_${kind.key}_${platform.name}"
            postNotification(tag, builder.build())
        } else {
            // Every kind other than INTERRUPTED, including ON_SCREEN, falls through to the "ended"
            // title and body strings.
            val interrupted = kind == NoticeKind.INTERRUPTED
            val defaultTitle = if (interrupted) ui.getString(R.string.notif_maint_progress_title, platformName) else ui.getString(R.string.notif_maint_ended_title, platformName)
            val defaultBody = if (interrupted) ui.getString(R.string.notif_maint_progress_body, platformName) else ui.getString(R.string.notif_maint_ended_body, platformName)
            
            val postedTitle = notice.title ?: defaultTitle
            val postedBody = notice.body ?: defaultBody

            val builder = NotificationCompat.Builder(context, "modules")
            builder.setSmallIcon(R.drawable.ic_stat_notify)
            builder.setContentTitle(postedTitle)
            builder.setContentText(postedBody)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(postedBody))
            builder.setCategory(NotificationCompat.CATEGORY_STATUS)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            // Each repost under the same tag alerts again instead of updating silently.
            builder.setOnlyAlertOnce(false)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent(tapDest, platform, 0))
            
            if (interrupted) {
                builder.addAction(
                    0, ui.getString(R.string.notif_btn_report),
                    pendingIntent(if (reportId == null) "zenrobex://report/platform/${platform.name}" else "zenrobex://report/$reportId", platform, 1),
                )
                builder.addAction(0, ui.getString(R.string.notif_btn_status), pendingIntent(tapDest, platform, 2))
            }
            // This posts directly rather than through postNotification; the permission was already
            // checked at the top of this method.
            NotificationManagerCompat.from(context).notify("module_${platform.name}", 41, builder.build())
        }
    }

    /**
     * Posts the release notes of a module update in [lang], falling back to English when the
     * update has none in it; without notes nothing is posted. The tag is per platform, so a newer
     * update replaces the older one, and a tap opens the platform's page.
     */
    fun showUpdate(update: ModuleUpdate, lang: Language) {
        val notes = update.notes[lang] ?: update.notes[Language.ENGLISH] ?: return
        val ui = LocaleContexts.localized(context, lang)
        val nmSystem = context.getSystemService(NotificationManager::class.java)
        if (nmSystem != null) {
            val ch = NotificationChannel("modules", ui.getString(R.string.notif_module_channel), NotificationManager.IMPORTANCE_HIGH)
            ch.description = ui.getString(R.string.notif_module_channel_desc)
            nmSystem.createNotificationChannel(ch)
        }
        val platform = update.platform
        val builder = NotificationCompat.Builder(context, "modules")
        builder.setSmallIcon(R.drawable.ic_stat_notify)
        builder.setContentTitle(ui.getString(R.string.notif_module_updated_title, platform.displayName))
        builder.setContentText(notes)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(notes))
        builder.setCategory(NotificationCompat.CATEGORY_STATUS)
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent("zenrobex://maintenance/${platform.name}", platform, 0))
        postNotification("module_update_${platform.name}", builder.build())
    }
}
