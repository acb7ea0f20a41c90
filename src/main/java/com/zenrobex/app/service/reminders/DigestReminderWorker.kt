/*
 * Decides whether one reminder notification is due and posts it, using the config source, live
 * trip snapshot, clock, history store and mileage settings obtained from a Hilt entry point.
 * Candidates are checked in a fixed priority order, and the first one whose conditions hold ends
 * the run, whether or not its notification could actually be posted. After a successful post,
 * state is updated through emitState: lastReminderAtEpochMs is always stamped, and the per-kind
 * latch field is set where one exists, so later runs skip that reminder. The companion summarize
 * reduces a list of history entries to the declined count and hourly rate shown in the weekly and
 * daily texts.
 */
package com.zenrobex.app.service.reminders

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.format.LocaleFormats
import app.gk.state.AppCatalog
import app.history.HistoryEntry
import app.mileage.workDate
import app.mileage.workStartInstant
import app.offer2.isPermissionGranted
import app.offer2.permissionSettingsIntent
import app.offers.OfferAction
import app.offers.Verdict
import app.offers.VehicleListOps
import app.shift.DigestResult
import app.shift.NotificationHelper
import app.shift.NotificationKind
import app.shift.ReminderComponent
import app.shift.ShiftRules
import app.shift.ShiftStateUpdate
import app.simulate.ReminderThresholds
import app.data.LocaleContexts
import com.zenrobex.app.R
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import java.time.DayOfWeek
import java.time.Duration
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/**
 * Periodic reminder worker. A run posts at most one reminder, checked in this
 * order: accessibility-off, suggestion-ready, monthly mileage, weekly digest,
 * daily summary. Every kind is gated by [ShiftRules.isReminderDue]; the
 * monthly, weekly and daily reminders are additionally latched in `AppState`
 * to once per month, ISO week and local day.
 *
 * Deep links:
 *   • ACCESSIBILITY_OFF (4704) → the system Accessibility settings screen,
 *     or zenrobex://dashboard when no settings intent is available
 *   • SUGGESTION_READY (4705) → zenrobex://rules/suggestion
 *   • DAILY_SUMMARY (4706) → zenrobex://stats
 *   • WEEKLY_DIGEST (4707) → zenrobex://stats
 *   • MONTHLY_MILEAGE (4708) → zenrobex://stats/mileage
 */
class DigestReminderWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * Every path returns Result.success(), so WorkManager never retries a run. A reminder that was
     * skipped is only reconsidered on a later scheduled run.
     */
    override suspend fun doWork(): Result {
        // Dependencies come from the application-level entry point rather than constructor
        // parameters, so the worker keeps the plain (Context, WorkerParameters) constructor.
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext,
            ReminderComponent::class.java,
        )
        val configSource = entryPoint.configSource
        // Config-absent early return: there is nothing to remind about
        // without a stored config.
        val state = configSource.fetchConfig() ?: return Result.success()
        // Until onboarding is finished, no reminder of any kind is posted.
        if (!state.onboardingDone) return Result.success()
        // This is read once from the current snapshot value. Every isReminderDue call after the
        // accessibility check receives it, while the accessibility check passes false.
        val tripExpanded = entryPoint.liveSnapshots.snapshots.value.trip.state.hasTrip()
        val clock = entryPoint.clock
        // A single instant is captured so that every day, hour and week test and every stored
        // timestamp in this run agree. nowZoned applies the clock's zone, so all hour and day
        // checks are in local time.
        val now = clock.instant()
        val nowZoned = now.atZone(clock.zone)
        val notifier = NotificationHelper(applicationContext)
        val lang = state.resolvedLanguage
        // When no unit is stored, the country's default unit is used to format the kilometre
        // figures in the monthly and weekly texts.
        val distanceUnit = state.distanceUnit
            ?: VehicleListOps.unitFor(state.country)

        // ACCESSIBILITY_OFF runs first: nothing below is useful while the
        // reader can't observe anything.
        if (!isPermissionGranted(applicationContext, AppCatalog.Accessibility) &&
            ShiftRules.isReminderDue(
                NotificationKind.ACCESSIBILITY_OFF,
                nowZoned, state, false,
            )
        ) {
            // If notifications cannot be posted, the run ends here without changing state. The
            // lower-priority reminders are therefore not tried in this run.
            if (!notifier.canPostNotifications()) return Result.success()
            val loc = LocaleContexts.localized(applicationContext, lang)
            notifier.createChannel(
                "shift_reminders",
                NotificationManager.IMPORTANCE_DEFAULT,
                loc.getString(R.string.settings_notif_channel_reminders),
            )
            // Open the system Accessibility settings screen directly; the
            // posting context is the Application, hence FLAG_ACTIVITY_NEW_TASK.
            val settingsIntent = permissionSettingsIntent(
                applicationContext,
                AppCatalog.Accessibility,
            )?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent that has the same request
            // code instead of keeping its old extras. FLAG_IMMUTABLE stops the receiver from
            // altering the intent.
            val pi = if (settingsIntent != null) {
                PendingIntent.getActivity(
                    applicationContext, 4704, settingsIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            } else {
                // No settings intent available: fall back to the app's own
                // entry point.
                notifier.createContentIntent(4704, "zenrobex://dashboard")
            }
            val titleReaderOff = loc.getString(R.string.remind_accessibility_off_title)
            val bodyReaderOff = loc.getString(R.string.remind_accessibility_off_body)
            // The same PendingIntent backs both a tap on the notification and its action button,
            // so both open the same screen.
            val notification = NotificationCompat.Builder(applicationContext, "shift_reminders")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(titleReaderOff)
                .setContentText(bodyReaderOff)
                .setStyle(NotificationCompat.BigTextStyle().bigText(bodyReaderOff))
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .addAction(
                    0,
                    loc.getString(R.string.remind_accessibility_off_action),
                    pi,
                )
                .build()
            // Each kind posts under its own notification id, so a new post replaces only the
            // earlier notification of the same kind.
            NotificationManagerCompat.from(applicationContext).notify(4602, notification)
            // Only lastReminderAtEpochMs is recorded here. With no per-kind latch, whether this
            // reminder repeats depends only on the permission state and isReminderDue.
            configSource.emitState { ShiftRules.pruneTimestamps(it, now) }
            return Result.success()
        }

        // The default thresholds decide when enough history exists to announce a suggestion:
        // either enough distinct days or enough entries qualifies.
        val thresholds = ReminderThresholds()
        val historyStore = entryPoint.offerEarningsStore
        // The last 30 days of pending history feed all three history-based reminders. The weekly
        // and daily cohorts are filtered from this list rather than loaded again.
        val history = historyStore.loadPendingSince(now.minus(Duration.ofDays(30)))
        // Days are counted in the clock's zone. For example, entries received at 23:30 and 00:30
        // local time count as two distinct days.
        val distinctDays = history.map { it.receivedAt.atZone(clock.zone).toLocalDate() }
            .distinct().size

        // 1. Suggestion-ready — only while suggestions aren't paused and it
        //    has never been delivered; enough days or enough entries in the
        //    last 30 days qualify.
        if (!state.suggestionCardDismissed &&
            state.suggestionReadyNotifiedAtEpochMs == null &&
            (distinctDays >= thresholds.minDays || history.size >= thresholds.minOffers) &&
            ShiftRules.isReminderDue(
                kind = NotificationKind.SUGGESTION_READY,
                dateTime = nowZoned,
                state = state,
                isPaused = tripExpanded,
            )
        ) {
            // When posting is not possible, suggestionReadyNotifiedAtEpochMs stays null, so this
            // branch qualifies again on a later run.
            if (notifier.canPostNotifications()) {
                val loc = LocaleContexts.localized(notifier.context, lang)
                notifier.createChannel(
                    "profile_milestones",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    loc.getString(R.string.settings_notif_channel_milestones),
                )
                val title = loc.getString(R.string.remind_suggestion_ready_title)
                // The body is formatted with the number of entries from the 30-day window, not the
                // number of distinct days.
                val body = loc.getString(R.string.remind_suggestion_ready_body, history.size)
                val pi = notifier.createContentIntent(4705, "zenrobex://rules/suggestion")
                val notification = NotificationCompat.Builder(notifier.context, "profile_milestones")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .addAction(
                        0,
                        loc.getString(R.string.remind_suggestion_ready_action),
                        pi,
                    )
                    .build()
                NotificationManagerCompat.from(notifier.context).notify(4603, notification)
                // Setting suggestionReadyNotifiedAtEpochMs makes this reminder one-shot, because
                // the condition above requires that field to be null.
                configSource.emitState {
                    ShiftRules.pruneTimestamps(it, now).copy(
                        suggestionReadyNotifiedAtEpochMs = now.toEpochMilli(),
                    )
                }
            }
            // The run returns even when nothing was posted, so while this branch qualifies, the
            // mileage, weekly and daily reminders are not reached.
            return Result.success()
        }

        // 2–4. Activity digests — monthly mileage, weekly, daily.
        val mileage = entryPoint.settings.mileage().first()

        // 2. Monthly mileage reminder — previous month has km; mileage
        //    toggle on; days 1–3 at ≥10 local; once per month.
        val prevMonth = YearMonth.from(nowZoned.toLocalDate().minusMonths(1))
        // Segments are assigned to a month by their local start date. On the 2nd of a month, a
        // segment that started late on the last day of the previous month counts toward the
        // previous month.
        val prevKm = mileage.segments
            .filter { YearMonth.from(it.startedAt.atZone(clock.zone).toLocalDate()) == prevMonth }
            .sumOf { it.km }
        // The latch is compared in YearMonth.toString() form. Because the window is day 1 to 3 and
        // 10:00 or later, a month whose window passes without a successful post is never reminded
        // afterwards.
        val eligible =
            state.mileageEnabled &&
                prevKm > 0 &&
                nowZoned.dayOfMonth <= 3 &&
                nowZoned.hour >= 10 &&
                YearMonth.from(nowZoned.toLocalDate().minusMonths(1)).toString() !=
                    state.lastMonthlyMileageMonth &&
                ShiftRules.isReminderDue(
                    kind = NotificationKind.MONTHLY_MILEAGE,
                    dateTime = nowZoned,
                    state = state,
                    isPaused = tripExpanded,
                )
        if (eligible) {
            // The month name uses the app's language setting rather than the device locale, so it
            // matches the localized strings around it.
            val monthName = prevMonth.month.getDisplayName(
                TextStyle.FULL,
                Locale.forLanguageTag(lang.code),
            )
            // The month latch is written only inside this block, so a run that cannot post leaves
            // the month eligible for later runs within the window.
            if (notifier.canPostNotifications()) {
                val loc = LocaleContexts.localized(notifier.context, lang)
                notifier.createChannel(
                    "activity_digests",
                    NotificationManager.IMPORTANCE_LOW,
                    loc.getString(R.string.settings_notif_channel_digests),
                )
                // The title takes the localized month name, and the body takes the kilometre total
                // formatted in the chosen distance unit.
                val title = loc.getString(R.string.remind_mileage_monthly_title, monthName)
                val body = loc.getString(
                    R.string.remind_mileage_monthly_body,
                    LocaleFormats.formatQuantity(prevKm, lang, distanceUnit),
                )
                val notification = NotificationCompat.Builder(notifier.context, "activity_digests")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(notifier.createContentIntent(4708, "zenrobex://stats/mileage"))
                    .build()
                NotificationManagerCompat.from(notifier.context).notify(4606, notification)
                configSource.emitState {
                    ShiftRules.pruneTimestamps(it, now).copy(
                        lastMonthlyMileageMonth = prevMonth.toString(),
                    )
                }
            }
            // The run returns here whether or not the post succeeded, which skips the weekly and
            // daily checks.
            return Result.success()
        }

        // 3. Weekly digest — Monday 09:00+, ≥5 entries in the past 7 days,
        //    not yet sent for this ISO week.
        val weekStart = now.minus(Duration.ofDays(7))
        // This is a rolling window of seven 24-hour days back from now, not the calendar week. An
        // entry received exactly at weekStart is kept because the test is !isBefore.
        val lastWeek = history.filterTo(ArrayList()) { !it.receivedAt.isBefore(weekStart) }
        // The week latch stores ShiftRules.isoWeek of today's date, so a second Monday run in the
        // same week is skipped. A run at 08:59 waits for a later run.
        val weekly = nowZoned.dayOfWeek == DayOfWeek.MONDAY &&
            nowZoned.hour >= 9 &&
            lastWeek.size >= 5 &&
            ShiftRules.formatIsoWeek(nowZoned.toLocalDate()) != state.lastWeeklyDigestWeek &&
            ShiftRules.isReminderDue(
                kind = NotificationKind.WEEKLY_DIGEST,
                dateTime = nowZoned,
                state = state,
                isPaused = tripExpanded,
            )
        if (weekly) {
            // Declined count and hourly rate come from the same seven-day cohort whose size
            // appears in the body.
            val digest = summarize(lastWeek)
            // Kilometres are summed over segments whose start is at or after weekStart, which
            // matches the entry window.
            val weekKm = mileage.segments
                .filter { !it.startedAt.isBefore(weekStart) }
                .sumOf { it.km }
            // The posted flag separates an actual post from a blocked one, so the latch below is
            // only written when the user really received the digest.
            val posted = if (!notifier.canPostNotifications()) {
                false
            } else {
                val loc = LocaleContexts.localized(notifier.context, lang)
                notifier.createChannel(
                    "activity_digests",
                    NotificationManager.IMPORTANCE_LOW,
                    loc.getString(R.string.settings_notif_channel_digests),
                )
                val title = loc.getString(R.string.remind_weekly_title)
                // perHour is formatted with two fraction digits in the app's language. For
                // example, 30.0 renders with two decimals using that locale's separator.
                val body = loc.getString(
                    R.string.remind_weekly_body,
                    lastWeek.size,
                    digest.declined,
                    LocaleFormats.formatNumber(digest.perHour, 2, lang),
                    LocaleFormats.formatQuantity(weekKm, lang, distanceUnit),
                )
                val notification = NotificationCompat.Builder(notifier.context, "activity_digests")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(notifier.createContentIntent(4707, "zenrobex://stats"))
                    .build()
                NotificationManagerCompat.from(notifier.context).notify(4605, notification)
                true
            }
            // Without a post, neither the week latch nor the last-reminder time changes, so a
            // later Monday run in the same week can still deliver the digest.
            if (posted) {
                configSource.emitState(ShiftStateUpdate(now, nowZoned, 0))
            }
            // Once the weekly conditions hold, the daily summary is not considered in this run.
            return Result.success()
        }

        // 4. Daily summary — 20:00+ local, ≥3 entries in the current work
        //    day, not yet sent for this local date.
        val workDay = workDate(now, clock.zone, state.workDayStartHour)
        val workDayStart = workStartInstant(state.workDayStartHour, workDay, clock.zone)
        val today = history.filterTo(ArrayList()) { !it.receivedAt.isBefore(workDayStart) }
        // The daily latch compares the local calendar date string, not workDay. A run at 20:00 or
        // later with at least three entries since the work-day start qualifies once per calendar
        // date.
        val daily = nowZoned.hour >= 20 &&
            today.size >= 3 &&
            nowZoned.toLocalDate().toString() != state.lastDailySummaryDay &&
            ShiftRules.isReminderDue(
                kind = NotificationKind.DAILY_SUMMARY,
                dateTime = nowZoned,
                state = state,
                isPaused = tripExpanded,
            )
        // Like the weekly branch, the latch below is written only after an actual post.
        if (daily) {
            val digest = summarize(today)
            val posted = if (!notifier.canPostNotifications()) {
                false
            } else {
                val loc = LocaleContexts.localized(notifier.context, lang)
                notifier.createChannel(
                    "activity_digests",
                    NotificationManager.IMPORTANCE_LOW,
                    loc.getString(R.string.settings_notif_channel_digests),
                )
                val title = loc.getString(R.string.remind_daily_title)
                val body = loc.getString(
                    R.string.remind_daily_body,
                    today.size,
                    digest.declined,
                    LocaleFormats.formatNumber(digest.perHour, 2, lang),
                )
                val notification = NotificationCompat.Builder(notifier.context, "activity_digests")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(notifier.createContentIntent(4706, "zenrobex://stats"))
                    .build()
                NotificationManagerCompat.from(notifier.context).notify(4604, notification)
                true
            }
            if (posted) {
                configSource.emitState {
                    ShiftRules.pruneTimestamps(it, now).copy(
                        lastDailySummaryDay = nowZoned.toLocalDate().toString(),
                    )
                }
            }
        }
        // This point is reached when no reminder was due, or after the daily branch finished.
        return Result.success()
    }

    /**
     * summarize is static and depends only on its argument, so the worker's two cohorts, or any
     * other list of entries, can be summarized the same way.
     */
    companion object {
        /**
         * The pure digest summarizer. `perHour` is the accepted entries'
         * earnings per hour of their minutes plus extra minutes;
         * `declined` counts declined entries and those with a BAD verdict.
         */
        @JvmStatic
        fun summarize(cohort: ArrayList<HistoryEntry>): DigestResult {
            val offers = cohort.map { it.record }
            val declined = offers
                .count { it.action == OfferAction.AUTO_DECLINE || it.action == OfferAction.USER_DECLINE || it.evaluation.verdict == Verdict.BAD }
            val accepted = offers.filter { it.action == OfferAction.AUTO_ACCEPT || it.action == OfferAction.USER_ACCEPT }
            // The final earnings are preferred, and the parsed earnings are used when no final
            // value exists.
            val totalMoney = accepted.sumOf { it.finalEarnings ?: it.offer.price }
            // Missing minutes or extra minutes count as zero, so an accepted entry with neither
            // adds money but no time.
            val totalMinutes = accepted.sumOf { (it.offer.tripMin ?: 0) + (it.offer.pickupMin ?: 0) }
            // For example, accepted earnings of 45.0 over 90 minutes give 45.0 × 60 / 90 = 30.0
            // per hour. With zero total minutes the rate is 0.0, which avoids dividing by zero.
            val perHour = if (totalMinutes > 0) totalMoney * 60.0 / totalMinutes else 0.0
            return DigestResult(perHour, declined)
        }
    }
}
