/*
 * Packs many small UI callbacks into one class, where the kind number picks the action. target and
 * payload are cast to whatever that kind needs. Most kinds forward a value taken from the payload
 * to a target function or view model. Others format a distance into state, choose a report page,
 * update the platform selection, advance a pager, or reset support state before navigating.
 */
package app.mileage3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import app.accounts.PlatformStateLink
import app.auth.ui.AuthMode
import app.auth.ui.PermissionItem
import app.format.DistanceFormatter
import app.offers.DistanceUnit
import app.gk.state.GkViewModel
import app.gk.state.ScheduleIssue
import app.links.PlatformConfigHolder
import app.mileage2.MileageMonthReport
import app.offers.Platform
import app.offers.PlatformSelector
import app.offers.RuleProfile
import app.simulate.SuggestionAnswers
import app.location2.SuggestionsViewModel
import app.data.remote.ChatAction
import app.support.SupportAttachmentDto
import app.data.remote.SupportConversationDto
import app.support.SupportConversationRow
import app.data.remote.SupportTicketDto
import app.support.TicketDto
import app.support2.ComposeViewModel
import app.support2.SourcesViewModel
import app.support2.SupportScreenActions
import app.support2.SupportScreenCallbacks
import java.time.DayOfWeek
import java.time.LocalTime

// One callback class shared by many call sites; kind selects the action.
@Suppress("UNCHECKED_CAST")
class CallbackAction(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : () -> Any? {
    /**
     * Shorthand for kind 8: the opener becomes target and the link becomes payload.
     */
    constructor(
        scope: z.t_2,
        opener: E0.n0_2,
        link: PlatformConfigHolder,
    ) : this(8, opener, link)

    /**
     * A target or payload of the wrong type for the kind throws ClassCastException. Kind 2 returns
     * a new MutableState; every other kind returns Unit. Any kind above 28 falls into the final
     * branch.
     */
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> (target as (Any?) -> Unit).invoke((payload as MileageReportState).period)
            1 -> (target as (Any?) -> Unit).invoke(payload as MileageMonthReport)
            2 -> {
                // A null km yields a state holding an empty string. Otherwise the state holds the
                // distance formatted in the payload's unit.
                val km = target as Double?
                val text = km?.let { DistanceFormatter.format(it, payload as DistanceUnit) }
                return mutableStateOf(text ?: "")
            }

            3 -> {
                // Null, zero and negative values are all passed on as null, e.g. 0.0 becomes null
                // while 12.5 stays 12.5.
                val value2 = (payload as Double?)?.takeIf { it > 0.0 }
                (target as (Any?) -> Unit).invoke(value2)
            }

            4 -> {
                val link = payload as PlatformStateLink
                val reportId = link.reportId
                // A report id takes priority, e.g. "account/report/42". Without one, the
                // platform's enum name is used. With neither, the plain account report page is
                // opened.
                val page = if (reportId != null) {
                    "account/report/$reportId"
                } else {
                    val platform = link.platform
                    if (platform != null) "account/report/platform/${platform.name}" else "account/report"
                }
                Z1.z_2.c(target as Z1.z_2, page)
            }

            // The cast binds before the +, so the payload itself must be a String.
            5 -> Z1.z_2.c(target as Z1.z_2, "account/report/" + payload as String)
            6 -> (target as (Any?) -> Unit).invoke(payload as AuthMode)
            // Reports the accessibility issue first, then runs the payload callback.
            7 -> {
                (target as (Any?) -> Unit).invoke(ScheduleIssue.ACCESSIBILITY)
                (payload as () -> Unit).invoke()
            }

            8 -> {
                val opener = target as E0.n0_2
                val config = payload as PlatformConfigHolder
                // runCatching absorbs any exception from opening the URL, so this branch does not
                // throw.
                runCatching { opener.a(config.url) }
            }

            9 -> (target as (Any?) -> Unit).invoke((payload as PermissionItem).permission)
            10 -> {
                val platform = payload as Platform
                val gkViewModel = target as GkViewModel
                // Acts only for a platform that is disabled but still in trial. setPlatforms
                // receives the entire result of withPartners, filtered so that only entries with
                // an active trial remain.
                if (!gkViewModel.isPlatformEnabled(platform) && gkViewModel.isTrialActive(platform)) {
                    gkViewModel.setPlatforms(
                        PlatformSelector.withPartners(platform, gkViewModel.platformsState)
                            .filter { gkViewModel.isTrialActive(it) },
                    )
                }
            }

            11 -> (target as (Any?) -> Unit).invoke(payload as DayOfWeek)
            12 -> (target as (Any?) -> Unit).invoke(payload as String)
            13 -> {
                val profileId = (payload as RuleProfile).id
                (target as GkViewModel).removeProfile(profileId)
            }

            14 -> {
                val profileId = (payload as RuleProfile).id
                (target as (Any?) -> Unit).invoke(profileId)
            }

            15 -> {
                val pagerState = payload as MutableIntState
                // Advances the page index and wraps around; with 3 items, index 2 becomes 0. The
                // target list must be non-empty.
                pagerState.intValue = (pagerState.intValue + 1) % (target as List<*>).size
            }

            // The payload must be non-null; a null time throws before the callback runs.
            16 -> (target as (Any?) -> Unit).invoke((payload as LocalTime?)!!)
            17 -> {
                // Publishes a copy of the answers with all selections cleared.
                val answers = (payload as SuggestionAnswers).copy(selections = emptySet())
                (target as SuggestionsViewModel).answersFlow.value = answers
            }

            18 -> (target as (Any?) -> Unit).invoke(payload as TicketDto)
            19 -> (target as SupportScreenActions).onAction.invoke(payload as ChatAction)
            20 -> ((target as SupportScreenCallbacks).onOpenTicket as (String) -> Unit).invoke((payload as SupportTicketDto).id)
            21 -> (target as SupportScreenCallbacks).onOpen.invoke(payload as SupportConversationRow)
            22 -> (target as SupportScreenCallbacks).onSelect.invoke((payload as Platform).name)
            23 -> (target as (Any?) -> Unit).invoke(payload as SupportAttachmentDto)
            24 -> (target as SupportScreenCallbacks).onOpen.invoke((payload as SupportTicketDto).id)
            25 -> (target as SupportScreenCallbacks).onSelect.invoke((payload as SupportConversationDto).id)
            26 -> {
                (target as SourcesViewModel).sourceActions.reset()
                val navController = payload as Z1.z_2
                // Kinds 26 and 28 share this navigation step and differ only in which state is
                // reset beforehand.
                if (!Z1.z_2.e(navController, "support?draft={draft}")) {
                    Z1.z_2.c(navController, "support")
                }
            }

            27 -> {
                (target as SourcesViewModel).reset()
                (payload as () -> Unit).invoke()
            }

            28 -> {
                (target as ComposeViewModel).stateFlow.reset()
                val navController = payload as Z1.z_2
                if (!Z1.z_2.e(navController, "support?draft={draft}")) {
                    Z1.z_2.c(navController, "support")
                }
            }

            else -> {
                (target as ComposeViewModel).resetState()
                (payload as () -> Unit).invoke()
            }
        }
        return Unit
    }

}
