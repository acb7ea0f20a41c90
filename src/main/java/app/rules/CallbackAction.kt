/*
 * A single-argument callback whose behavior is picked by kind, with its two captured values, first
 * and second, cast differently in each branch. Kinds 0 and 1 return an updated RuleSet, kind 4
 * returns a new list and kind 5 returns a ResumeEffectResult. The other kinds write to state or
 * call other code and return Unit. Kind 3 builds a kind 4 instance of this class and hands it to
 * the task's onUpdate, so the two kinds work as a pair.
 */
package app.rules

import S.Y_2
import Z1.z_2
import android.content.Context
import app.icons.OffsetMapper
import app.location2.SuggestionsViewModel
import app.messaging.MessagingTask
import app.offers.DistanceUnit
import app.offers.ParcelSize
import app.offers.RideType
import app.offers.RuleSet
import app.support2.ResumeEffectResult
import app.support2.SupportOption
import app.support2.SupportState
import app.support2.TicketFormStore
import app.update.AvailableUpdate
import app.update.ServerAppUpdater
import app.update.UpdateDownloading
import app.notify.v_2

class CallbackAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val rules = p1 as RuleSet
                val current = first as Set<RideType>
                val item = second as RideType
                // Toggles item in the allowed set: an item already present is removed and an
                // absent one is added. For example, {A} with A gives {}, and {A} with B gives {A,
                // B}.
                return rules.copy(
                    allowedRideTypes = if (current.contains(item)) current - item else current + item
                )
            }
            1 -> {
                val rules = p1 as RuleSet
                val current = first as Set<ParcelSize>
                val item = second as ParcelSize
                return rules.copy(
                    allowedParcelSizes = if (current.contains(item)) current - item else current + item
                )
            }
            2 -> {
                val km = p1 as Float
                val vm = first as SuggestionsViewModel
                val unit = second as DistanceUnit
                // Stores the distance converted to kilometres and clears anyPickup; for example, 3
                // with a kmPerUnit of 2 gives 6.
                vm.answersState.value = vm.getAnswers().copy(maxPickupKm = km * unit.kmPerUnit, anyPickup = false)
            }
            3 -> {
                val threshold = p1 as Float
                val onValueChange = OffsetMapper(1, threshold)
                val task = first as MessagingTask
                (task.onUpdate as (Any?) -> Any?).invoke(CallbackAction(4, second as String, onValueChange))
            }
            4 -> {
                val states = p1 as List<SupportState>
                // Only states whose title equals first pass through second, and all other states
                // are kept as they are.
                return states.map { if (it.title == first as String) (second as (Any?) -> Any?).invoke(it) as SupportState else it }
            }
            5 -> {
                val enabled = v_2(first as Context).b.areNotificationsEnabled()
                val status = second as Y_2<Boolean>
                status.value = enabled
                return ResumeEffectResult()
            }
            6 -> {
                val id = p1 as Long
                (first as TicketFormStore).reset()
                // An id of 42 yields the string "support/tickets/42", and the form store is reset
                // before that call.
                z_2.c(second as z_2, "support/tickets/${id}")
            }
            7 -> {
                (p1 as Boolean)
                (first as (Any?) -> Any?).invoke(second as SupportOption)
            }
            else -> {
                // fraction may be null, and it goes into UpdateDownloading as it is.
                val fraction = p1 as Float?
                val state = (first as ServerAppUpdater).state
                val update = second as AvailableUpdate
                state.k(null, UpdateDownloading(update, fraction))
            }
        }
        return Unit
    }
}
