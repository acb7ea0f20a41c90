/*
 * Packs several small two-argument callbacks into one class, where switchingId, fixed at
 * construction, picks the branch and captured holds the single value that branch works on. Both
 * arguments arrive untyped and each branch casts them itself, so the caller must pair a
 * switchingId with matching captured, p1 and p2 types, or a ClassCastException follows. The
 * branches cover a formatted month label, several Compose calls taking a Composer and an Int, a
 * reducer that stops a live snapshot, a report reminder notification, a character search and a
 * horizontal drag accumulator.
 */
package app.mileage2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.data.remote.SupportMessageDto
import app.data.remote.TicketDto
import app.mileage.MileageSummary
import app.offers.Category
import app.offers.Platform
import app.offer2.LiveSnapshot
import app.offer2.LiveSnapshotStore
import app.ui.DialogHost
import app.ui.DialogState
import app.schedule.ui.DaySelector
import app.schedule.ui.ModeLabel
import app.schedule.ui.TripModeLabel
import app.trip.ServiceStopped
import app.vehicles2.LocaleContexts
import app.simulate.ModeSelector
import com.zenrobex.app.MainActivity
import com.zenrobex.app.R
import com.zenrobex.app.service.OfferReaderService
import java.time.Instant
import kotlin.jvm.internal.Ref

internal class DispatchLambda(
  private val switchingId: Int,
  private val captured: Any?,
) : Function2<Any?, Any?, Any?> {
  /**
   * This constructor forwards only captured and switchingId to the primary one.
   */
  constructor(captured: Any?, flags: Int, switchingId: Int) : this(switchingId, captured)

  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (switchingId) {
      0 -> {
        // p1 and p2 must both be Ints, and they fill the string's format arguments in that order.
        return (captured as Resources)
          .getString(R.string.mileage_month, p1 as Int, p2 as Int)
      }

      1 -> {
        val composer: Composer = p1 as Composer
        // The Int is only cast, and the call always passes updateChangedFlags(1) whatever its
        // value.
        p2 as Int
        DialogHost(captured as DialogState, composer, updateChangedFlags(1))
        return Unit
      }

      2 -> {
        val snapshot: LiveSnapshot = p1 as LiveSnapshot
        val now: Instant = p2 as Instant
        val store = captured as LiveSnapshotStore
        // Returns a new snapshot whose trip has gone through ServiceStopped at now, with
        // platforms, presence and the active session all cleared.
        return snapshot.copy(
          trip = store.tripReducer.reduce(snapshot.trip, ServiceStopped(now)),
          platforms = emptyList(),
          sessionActive = false,
          presence = emptyMap(),
        )
      }

      3 -> {
        val id = p1 as String
        val platform = p2 as Platform
        val service = captured as OfferReaderService
        val language = service.settings?.language
        // Without a chosen language nothing is shown, and the branch returns Unit all the same.
        if (language != null) {
          val context: Context = service.reportReminders.context
          // From API 33 the POST_NOTIFICATIONS permission is needed too, and on older versions
          // enabled notifications are enough.
          if (NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
              ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") ==
              PackageManager.PERMISSION_GRANTED)
          ) {
            // Texts follow the app's language, not the system locale.
            val localized = LocaleContexts.localized(context, language)
            val manager = context.getSystemService(NotificationManager::class.java)
            if (manager != null) {
              // The channel is created on every call, using the same id that the builder below
              // posts to.
              val channel =
                NotificationChannel(
                  "screen_cases",
                  localized.getString(2131887281),
                  NotificationManager.IMPORTANCE_DEFAULT,
                )
              channel.description = localized.getString(2131887280)
              manager.createNotificationChannel(channel)
            }
            val intent =
              Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://report/" + id), context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Using id.hashCode() as the request code gives each report its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the one for an id that is already in use.
            val pendingIntent =
              PendingIntent.getActivity(
                context,
                id.hashCode(),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
              )
            val text = localized.getString(2131887284)
            val notification =
              NotificationCompat.Builder(context, "screen_cases")
                .setSmallIcon(2131230840)
                .setContentTitle(localized.getString(2131887285, platform.displayName))
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
            // Tagging with id under the fixed number 11 means a second reminder for the same
            // report replaces the first.
            NotificationManagerCompat.from(context).notify(id, 11, notification)
          }
        }
        return Unit
      }

      4 -> {
        val index =
          (p1 as CharSequence).indexOfAny(
            chars = captured as CharArray,
            startIndex = p2 as Int,
            ignoreCase = false,
          )
        // A match is always one character long, so "a,b" with captured [','] from index 0 gives
        // Pair(1, 1), and no match gives null.
        return if (index >= 0) Pair(index, 1) else null
      }

      5 -> {
        val change: PointerInputChange = p1 as PointerInputChange
        val dragAmount: Offset = p2 as Offset
        // The change is consumed so that other pointer handlers do not also act on this drag.
        change.consume()
        val total: Ref.FloatRef = captured as Ref.FloatRef
        // Only the horizontal part adds up, so drags of 3.5 and then -1.0 raise the shared total
        // by 2.5.
        total.element += dragAmount.x
        return Unit
      }

      6 -> {
        val composer: Composer = p1 as Composer
        p2 as Int
        summaryBar(captured as MileageSummary, composer, updateChangedFlags(1))
        return Unit
      }

      7 -> {
        val composer: Composer = p1 as Composer
        p2 as Int
        DaySelector(captured as ScheduleDay, composer, updateChangedFlags(1))
        return Unit
      }

      8 -> {
        val composer: Composer = p1 as Composer
        p2 as Int
        TripModeLabel(captured as Category, composer, updateChangedFlags(1))
        return Unit
      }

      9 -> {
        val composer: Composer = p1 as Composer
        p2 as Int
        ModeLabel(captured as ModeSelector, composer, updateChangedFlags(1))
        return Unit
      }

      10 -> {
        val composer: Composer = p1 as Composer
        p2 as Int
        statusInfo(captured as TicketDto, composer, updateChangedFlags(1))
        return Unit
      }

      else -> {
        // Any switchingId outside 0 to 10 ends up here, so captured must then be a
        // SupportMessageDto.
        val composer: Composer = p1 as Composer
        p2 as Int
        eventLine(captured as SupportMessageDto, composer, updateChangedFlags(1))
        return Unit
      }
    }
  }
}
