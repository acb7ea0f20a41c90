/*
 * For kind 0 this builds the transition between two navigation back stack entries; for any other
 * kind it shares one month's mileage report in the background. The transition case reads and
 * writes a shared map from entry id to z-index, so each transition starts from the value the
 * previous one stored. The sharing case only builds a ReportSharer and launches it on the captured
 * TaskScope, then returns at once.
 */
package app.profile

import android.content.Context
import app.mileage2.MileageMonthReport
import app.mileage3.MileageReportViewModel
import app.mileage3.ReportSharer
import app.offers.DistanceUnit
import app.state.AppViewModel
import collection.ObjectFloatMap
import coroutines.Launches
import coroutines.TaskScope
import navigation.NavBackStackEntry
import runtime.ObservedValue
import runtime.StateHolder
import transition.ContentTransform
import transition.EnterTransition
import transition.ExitTransition
import transition.SizeSpecLambda
import transition.SizeTransform
import transition.TransitionScope

/** Case 0 builds the content transform between two back stack entries, keeping their z-indices;
 * the other case starts sharing the report of a selected month. */
@Suppress("UNCHECKED_CAST")
class CalendarItemLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val seventh: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as TransitionScope
                // The transition animates only when the initial entry is in the observed list in
                // sixth. Otherwise it is instant, with no enter or exit animation and a z-index of
                // 0.
                val contains = ((sixth as ObservedValue).value as List<*>).contains(scope.initialState)
                var zIndex = 0.0f
                val transform: ContentTransform
                if (contains) {
                    val initialId = (scope.initialState as NavBackStackEntry).id
                    val zIndices = first as ObjectFloatMap
                    val index = zIndices.indexOf(initialId)
                    if (index >= 0) {
                        zIndex = zIndices.values[index]
                    } else {
                        // An initial id that has not been seen before is recorded at 0, so its
                        // first transition starts from that baseline.
                        zIndices.put(initialId, 0.0f)
                    }
                    // When the target and initial entries share an id, the z-index is kept. For
                    // example, with the initial entry at 2, a pushed target goes to 3, while a
                    // pop, or seventh being true, puts it at 1.
                    if ((scope.targetState as NavBackStackEntry).id != (scope.initialState as NavBackStackEntry).id) {
                        // Entering screens go above, popped ones below
                        if (!((second as ComposeNavigator).isPop.value as Boolean) &&
                            !((seventh as StateHolder).value as Boolean)
                        ) {
                            zIndex += 1.0f
                        } else {
                            zIndex -= 1.0f
                        }
                    }
                    zIndices.put((scope.targetState as NavBackStackEntry).id, zIndex)
                    // The enter, exit and size transforms come from the captured functions third,
                    // fourth and fifth, each called with the scope.
                    val enter = (third as (Any?) -> Any?).invoke(scope) as EnterTransition
                    val exit = (fourth as (Any?) -> Any?).invoke(scope) as ExitTransition
                    val size = (fifth as (Any?) -> Any?).invoke(scope) as SizeTransform
                    transform = ContentTransform(enter, exit, zIndex, size)
                } else {
                    val enter = EnterTransition.None
                    val exit = ExitTransition.None
                    val size = SizeTransform(SizeSpecLambda.DEFAULT)
                    transform = ContentTransform(enter, exit, 0.0f, size)
                }
                return transform
            }
            else -> {
                val month = p1 as MileageMonthReport
                val firstText = sixth as String
                val secondText = seventh as String
                val reportViewModel = second as MileageReportViewModel
                val viewModel = third as AppViewModel
                val unit = fourth as DistanceUnit
                val context = fifth as Context
                // The sharer receives both captured strings, the distance unit and the context.
                // The launch does not wait for it, and this function returns Unit.
                val task = ReportSharer(reportViewModel, month, viewModel, unit, context, firstText, secondText, null)
                Launches.launch(first as TaskScope, null, 0, task, 3)
                return Unit
            }
        }
    }
}
