/*
 * Packs a dozen unrelated callbacks into one invokable object, where four untyped slots plus a
 * branch number decide which body runs and how each slot is cast. Branch 0 moves a work item to
 * the foreground and asks the system foreground service to show its notice. Branch 11 posts a
 * local suggestion notification. The other branches edit Compose state or call the view model. The
 * slot order a caller passes must match its branch, and invoke returns null for branch 0 and Unit
 * otherwise.
 */
package app.tasks

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.impl.foreground.SystemForegroundService
import app.events.EventListItem
import app.foreground.ForegroundIntents
import app.format.Language
import app.format.formatIn
import app.gk.state.GkViewModel
import app.gk.state.SaveFailure
import app.gk.state.SaveSuccess
import app.imports.ImportSource
import app.offers.DistanceUnit
import app.offers.Evaluation
import app.offers.Event
import app.offers.MileageKind
import app.offers.Platform
import app.offers.RuleProfile
import app.offers.RuleTemplate
import app.offers.Verdict
import app.processing.WorkProcessor
import app.rules.submitRule
import app.ui.generationalId
import app.vehicles2.VehicleForm
import app.vehicles2.VehicleItem
import app.work.ForegroundNotice
import app.work.WorkLogger
import com.zenrobex.app.MainActivity
import java.util.UUID
import kotlin.jvm.internal.Ref

/** Shared body of several small callbacks; [branch] selects the one that runs. */
@Suppress("UNCHECKED_CAST")
class RouteLambda(private val first: Any?, private val second: Any?, private val third: Any?, private val target: Any?, private val branch: Int) : (() -> Any?) {

    /**
     * Takes the context first but stores it in the target slot, with the three strings in the
     * other slots, and selects branch 11.
     */
    constructor(context: Context, eventTitle: String, time: String, message: String) :
        this(eventTitle, time, message, context, 11)

    /**
     * Slots are cast when the branch runs, so a branch given values of the wrong types fails with
     * ClassCastException at the cast.
     */
    override fun invoke(): Any? = when (branch) {

// Checks the spec first, then promotes its runner under the processor lock, then sends the notify
// intent.
0 -> {
            val updater = first as ForegroundUpdater
            val id = second as UUID
            val info = third as ForegroundNotice
            val context = target as Context
            val stringId = id.toString()
            val workSpec = updater.workSpecDao.getWorkSpec(stringId)
            // A missing or finished spec is refused with an exception before anything is moved or
            // started.
            if (workSpec == null || workSpec.state.isFinished) {
                throw IllegalStateException(
                    "Calls to setForegroundAsync() must complete before a ListenableWorker" +
                        " signals completion of work by returning an instance of Result.",
                )
            }
            val processor = updater.processor
            synchronized(processor.lock) {
                WorkLogger.get().info(WorkProcessor.TAG, "Moving WorkSpec ($stringId) to the foreground")
                val runner = processor.enqueuedWorkMap.remove(stringId)
                if (runner != null) {
                    // Only the first promoted runner creates and acquires the wake lock; later
                    // ones keep the one already stored on the processor.
                    if (processor.foregroundLock == null) {
                        val wakeLock = WakeLocks.newWakeLock(processor.appContext, "ProcessorForegroundLck")
                        processor.foregroundLock = wakeLock
                        wakeLock.acquire()
                    }
                    processor.foregroundWorkMap[stringId] = runner
                    val startIntent = ForegroundIntents.startForegroundIntent(
                        processor.appContext,
                        generationalId(runner.workSpec),
                        info,
                    )
                    processor.appContext.startForegroundService(startIntent)
                }
            }
            // The notify intent uses the spec read above, not the runner, so it is sent even when
            // no runner was enqueued under this id.
            val workGenerationalId = generationalId(workSpec)
            val intent = Intent(context, SystemForegroundService::class.java)
            intent.action = "ACTION_NOTIFY"
            intent.putExtra("KEY_NOTIFICATION_ID", info.notificationId)
            intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.foregroundServiceType)
            intent.putExtra("KEY_NOTIFICATION", info.notification)
            intent.putExtra("KEY_WORKSPEC_ID", workGenerationalId.workSpecId)
            intent.putExtra("KEY_GENERATION", workGenerationalId.generation)
            context.startService(intent)
            null
        }

1 -> {
            // The setter in third runs only when the chosen kind differs from the current one in
            // second, and the callback in target runs either way.
            val kind = first as MileageKind
            if (kind != second as MileageKind) {
                (third as (MileageKind) -> Unit)(kind)
            }
            (target as () -> Unit)()
            Unit
        }

2 -> {
            val vehicle = (first as VehicleItem).vehicle
            // Cost is costPerKm times unit.toKm, formatted for the language; for example, 0.5 with
            // toKm 1.609 gives 0.8045 before formatting, and a null cost leaves the field empty.
            val unit = second as DistanceUnit
            val language = third as Language
            (target as MutableState<VehicleForm?>).value = VehicleForm(
                id = vehicle.id,
                name = vehicle.name,
                energy = vehicle.energy,
                cost = vehicle.costPerKm?.let { (it * unit.toKm) formatIn language }.orEmpty(),
            )
            Unit
        }

3 -> {
            // With a width of 400 the threshold is 100, so a collapsed drag of -120 toggles, -80
            // does not, and when expanded the drag must exceed +100.
            val threshold = (second as MutableFloatState).floatValue * 0.25f
            val expanded = third as MutableState<Boolean>
            val drag = first as Ref.FloatRef
            // A drag past a quarter of the width in the closing/opening direction toggles.
            if (!expanded.value && drag.element < -threshold || expanded.value && drag.element > threshold) {
                (target as MutableState<() -> Unit>).value()
            }
            Unit
        }

4 -> {
            val current = first as RuleProfile?
            val profile = second as RuleProfile
            val platform = third as Platform
            // Adds a default override for the platform when it has none, otherwise removes it.
            val overrides = if (current == null) {
                profile.platformOverrides + (platform to RuleProfile.DEFAULT)
            } else {
                profile.platformOverrides - platform
            }
            (target as GkViewModel).profileDraft.value = profile.copy(platformOverrides = overrides)
            Unit
        }

5 -> {
            // A GOOD verdict selects the text in second, and any other verdict selects the one in
            // third.
            val text = if ((first as Evaluation).verdict == Verdict.GOOD) second else third
            (target as MutableState<String>).value = text as String
            Unit
        }

6 -> {
            val viewModel = first as GkViewModel
            // The notice is cleared before the import starts, and the import runs as a suspend
            // lambda that captures the context, with onSuccess handed to runAction.
            viewModel.setNotice(null)
            val source = third as ImportSource
            val context = target as Context
            val work: suspend () -> Unit = { source.importInto(context) }
            val onSuccess = second as () -> Unit
            viewModel.runAction(onSuccess) { viewModel.runImport(work) }
            Unit
        }

// Resets the state in target to false before deleting the id in second, then runs the callback in
// third.
7 -> {
            (target as MutableState<Boolean>).value = false
            (first as GkViewModel).delete(second as String)
            (third as () -> Unit)()
            Unit
        }

8 -> {
            submitRule(first as GkViewModel, second as String, third as RuleTemplate, target as Platform) {}
            Unit
        }

9 -> {
            val viewModel = first as GkViewModel
            val name = second as String
            val properties = third as Map<String, String>
            val outcome = viewModel.saveEvent(
                Event(
                    id = "p-event-${System.currentTimeMillis()}",
                    name = name,
                    category = "stadium",
                    properties = properties,
                ),
            )
            // Only a failure is reported, through showMessage with true, while the refresh and the
            // callback run whatever the outcome.
            if (outcome is SaveFailure) {
                viewModel.showMessage(outcome.message, true)
            }
            viewModel.refreshEvents()
            (target as () -> Unit)()
            Unit
        }

10 -> {
            // Replaces only the event's properties, ignores the save result, and always refreshes
            // and runs the callback afterwards.
            val event = (second as Event).copy(properties = third as Map<String, String>)
            val viewModel = first as GkViewModel
            viewModel.saveEvent(event)
            viewModel.refreshEvents()
            (target as () -> Unit)()
            Unit
        }

11 -> {
            val context = target as Context
            val eventTitle = first as String
            val time = second as String
            val message = third as String
            // Nothing is posted unless notifications are enabled and, from SDK 33 on, the
            // notification permission check passes.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled() &&
                (Build.VERSION.SDK_INT < 33 ||
                    ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0)
            ) {
                val manager = context.getSystemService(NotificationManager::class.java)
                if (manager != null) {
                    // The channel is created on every post, and the system keeps an existing
                    // channel with the same id rather than adding a second one.
                    manager.createNotificationChannel(
                        NotificationChannel("local_suggestions", context.getString(2131887018), 3),
                    )
                }
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("zenrobex://rules/local-suggestion"),
                    context,
                    MainActivity::class.java,
                ).addFlags(603979776)
                // The same pending intent serves as both the tap target and the single action
                // button.
                val pendingIntent = PendingIntent.getActivity(context, 362, intent, 201326592)
                val title = context.getString(2131887026, eventTitle, time)
                val text = context.getString(2131887025, message)
                val notification = NotificationCompat.Builder(context, "local_suggestions")
                    .setSmallIcon(2131230840)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .addAction(0, context.getString(2131887024), pendingIntent)
                    .build()
                // Because the notification id is fixed, each new suggestion replaces the previous
                // one.
                NotificationManagerCompat.from(context).notify(3601, notification)
            }
            Unit
        }

        else -> {
            // Any branch number outside 0 to 11 lands here: a failed save passes its message to
            // the callback in third, and a success runs the one in target.
            val event = (second as EventListItem).entry.event
            when (val outcome = (first as GkViewModel).saveEvent(event)) {
                is SaveFailure -> (third as (String) -> Unit)(outcome.message)
                SaveSuccess -> (target as () -> Unit)()
            }
            Unit
        }
    }
}
