/*
 * Wraps Android notification plumbing: checks whether posting is allowed, registers channels, and
 * builds the tap action that opens MainActivity on a given URI.
 */
package app.shift

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zenrobex.app.MainActivity

class NotificationHelper(val context: Context) {
    /**
     * Notifications must be enabled for the app, and from API 33 the POST_NOTIFICATIONS runtime
     * permission must also be granted.
     */
    fun canPostNotifications(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled() && when {
        Build.VERSION.SDK_INT < 33 -> true
        else -> ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    fun createChannel(id: String, importance: Int, name: String) {
        // If the system service is null, nothing happens and no error is raised.
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(id, name, importance),
        )
    }

    fun createContentIntent(requestCode: Int, uri: String): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri), context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The request code and URI together distinguish pending intents; UPDATE_CURRENT refreshes
        // a matching one rather than making another.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
