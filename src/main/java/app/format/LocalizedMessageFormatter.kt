// CombinedContext is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.format

import Z1.z_2
import android.os.Bundle
import app.monitoring.ErrorArea
import app.offer2.LiveSnapshot
import app.reporting.ReportScopeCallback
import app.screens.PanelContent
import app.screens.SectionContent
import app.screens.SectionHeader
import app.ui.FooterSection
import io.sentry.Hint
import io.sentry.Sentry
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A two-argument function whose behaviour is fixed by id at construction. Each branch casts p1 and
 * p2 to the types it expects, so other types throw ClassCastException. The result type varies by
 * branch: String, Boolean, CoroutineContext, Bundle? or Unit.
 */
class LocalizedMessageFormatter(
    private val id: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Delegates with the second argument as id; the first argument is not stored.
     */
    constructor(unused: Int, id: Int) : this(id)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Ids 0–28 each have a branch. Every other value, including negatives, falls to the final
        // else branch.
        return when (id) {
            // Joins hours and minutes with non-breaking spaces so the label never wraps. For
            // example, (2, "05") gives "2 h 05" with U+00A0 on both sides of h.
            0 -> {
                val hours: Int = p1 as Int
                val minutes: String = p2 as String
                "$hours\u00A0h\u00A0$minutes"
            }
            // Compact form with no spaces: (2, "05") gives "2h05".
            1 -> {
                val hours: Int = p1 as Int
                val totalStr: String = p2 as String
                "${hours}h$totalStr"
            }
            2 -> {
                val hours: Int = p1 as Int
                val minutes: String = p2 as String
                "$hours\u00A0h\u00A0$minutes"
            }
            // Ids 3 and 4 keep the same hours-then-minutes order. They wrap each value in fixed
            // non-Latin text, again joined by non-breaking spaces.
            3 -> {
                val hours: Int = p1 as Int
                val minutes: String = p2 as String
                "$hours\u00A0\u0633\u00A0$minutes\u00A0\u062F"
            }
            4 -> {
                val hours: Int = p1 as Int
                val minutes: String = p2 as String
                "$hours\u00A0\u0918\u0902\u0970\u00A0$minutes\u00A0\u092E\u093F\u0970"
            }
            // Ids 5–19 build distance-versus-limit messages from two strings the caller has
            // already formatted. For example, ("3.20", "3.00") gives "Distance 3.20 > 3.00". Ids 5
            // and 10 produce identical text.
            5 -> {
                val distance: String = p1 as String
                val limit: String = p2 as String
                "Distance $distance > $limit"
            }
            // The min and max variants place the limit inside the sentence instead of comparing
            // with '>'.
            6 -> {
                val distance: String = p1 as String
                val min: String = p2 as String
                "$distance, under your $min min."
            }
            7 -> {
                val distance: String = p1 as String
                val max: String = p2 as String
                "$distance, just over your $max max"
            }
            8 -> {
                val distance: String = p1 as String
                val limit: String = p2 as String
                "Distancia $distance > $limit"
            }
            9 -> {
                val distance: String = p1 as String
                val min: String = p2 as String
                "$distance, por debajo de tu m\u00EDn. de $min"
            }
            10 -> {
                val distance: String = p1 as String
                val limit: String = p2 as String
                "Distance $distance > $limit"
            }
            11 -> {
                val distance: String = p1 as String
                val max: String = p2 as String
                "$distance, justo por encima de tu m\u00E1x. de $max"
            }
            12 -> {
                val distance: String = p1 as String
                val limit: String = p2 as String
                "\u0627\u0644\u0645\u0633\u0627\u0641\u0629 $distance > $limit"
            }
            13 -> {
                val distance: String = p1 as String
                val min: String = p2 as String
                "$distance\u060C \u0623\u0642\u0644 \u0645\u0646 \u062D\u062F\u0643 \u0627\u0644\u0623\u062F\u0646\u0649 $min"
            }
            14 -> {
                val distance: String = p1 as String
                val max: String = p2 as String
                "$distance\u060C \u0623\u0639\u0644\u0649 \u0628\u0642\u0644\u064A\u0644 \u0645\u0646 \u062D\u062F\u0643 \u0627\u0644\u0623\u0642\u0635\u0649 $max"
            }
            15 -> {
                val distance: String = p1 as String
                val min: String = p2 as String
                "$distance, sous ton min. de $min"
            }
            16 -> {
                val distance: String = p1 as String
                val limit: String = p2 as String
                "\u0926\u0942\u0930\u0940 $distance > $limit"
            }
            17 -> {
                val distance: String = p1 as String
                val min: String = p2 as String
                "$distance, \u0906\u092A\u0915\u0947 \u0928\u094D\u092F\u0942\u0928\u0924\u092E $min \u0938\u0947 \u0915\u092E"
            }
            18 -> {
                val distance: String = p1 as String
                val max: String = p2 as String
                "$distance, \u0906\u092A\u0915\u0947 \u0905\u0927\u093F\u0915\u0924\u092E $max \u0938\u0947 \u0925\u094B\u0921\u093C\u093E \u091C\u093C\u094D\u092F\u093E\u0926\u093E"
            }
            19 -> {
                val distance: String = p1 as String
                val max: String = p2 as String
                "$distance, juste au-dessus de ton max $max"
            }
            // A fold step for rendering a context as text. An empty accumulator yields the element
            // alone; otherwise ", " separates the parts. Folding A and then B over "" gives "A,
            // B".
            20 -> {
                val acc: String = p1 as String
                val element: CoroutineContext.Element = p2 as CoroutineContext.Element
                when {
                    acc.isEmpty() -> element.toString()
                    else -> "$acc, $element"
                }
            }
            // A fold step for adding one context to another, as the standard library's plus does.
            // The element replaces any entry with the same key. Any ContinuationInterceptor is
            // moved to the outermost right position, where lookup finds it first.
            21 -> {
                val acc: CoroutineContext = p1 as CoroutineContext
                val element: CoroutineContext.Element = p2 as CoroutineContext.Element
                val minusKey: CoroutineContext = acc.minusKey(element.key)
                when {
                    // Only the new element remains, so it is returned directly without wrapping.
                    minusKey === EmptyCoroutineContext -> element
                    else -> {
                        val interceptor: ContinuationInterceptor? = minusKey[ContinuationInterceptor]
                        when {
                            interceptor == null -> CombinedContext(minusKey, element)
                            else -> {
                                val left: CoroutineContext = minusKey.minusKey(ContinuationInterceptor)
                                when {
                                    // Only the interceptor remained, so the pair is the element
                                    // followed by the interceptor.
                                    left === EmptyCoroutineContext -> CombinedContext(element, interceptor)
                                    else -> CombinedContext(CombinedContext(left, element), interceptor)
                                }
                            }
                        }
                    }
                }
            }
            // Ignores p1 and returns the Bundle built by saveNavState, or null when there is
            // nothing to save.
            22 -> {
                val controller: z_2 = p2 as z_2
                controller.saveNavState()
            }
            // Reports the throwable through Sentry with an empty Hint and a ReportScopeCallback
            // built from area, so the scope is set up for this capture only. Returns Unit.
            23 -> {
                val throwable: Throwable = p1 as Throwable
                val area: ErrorArea = p2 as ErrorArea
                val callback = ReportScopeCallback(9, area)
                Sentry.captureException(throwable, Hint(), callback)
                Unit
            }
            // Returns true when both snapshots' trips have equal state and equal getPlatform()
            // results; any other differences are ignored.
            24 -> {
                val left: LiveSnapshot = p1 as LiveSnapshot
                val right: LiveSnapshot = p2 as LiveSnapshot
                left.trip.state == right.trip.state && left.trip.getPlatform() == right.trip.getPlatform()
            }
            // Ids 25, 27, 28 and the else branch each call one composable with S.b_2.z(1) and the
            // composer taken from p1.
            25 -> {
                val composer: S.o_2 = p1 as S.o_2
                val flags: Int = p2 as Int
                FooterSection(S.b_2.z(1), composer)
                Unit
            }
            26 -> {
                val float: Float = p1 as Float
                val float2: Float = p2 as Float
                Unit
            }
            27 -> {
                val composer: S.o_2 = p1 as S.o_2
                val flags: Int = p2 as Int
                SectionContent(S.b_2.z(1), composer)
                Unit
            }
            28 -> {
                val composer: S.o_2 = p1 as S.o_2
                val flags: Int = p2 as Int
                SectionHeader(S.b_2.z(1), composer)
                Unit
            }
            else -> {
                val composer: S.o_2 = p1 as S.o_2
                val flags: Int = p2 as Int
                PanelContent(S.b_2.z(1), composer)
                Unit
            }
        }
    }

    /**
     * Serialises the state into a Bundle in optional sections, each written only when it has data.
     * bundle2 stays null until the first section needs it, so a state with nothing to save returns
     * null.
     */
    private fun z_2.saveNavState(): Bundle? {
        val impl = b
        val backStack = impl.f
        val list: ArrayList<String> = ArrayList<String>()
        // Holds the names list and is nested under its own key. It is stored only when list is
        // non-empty.
        val bundle: Bundle = Bundle()
        // No navigator adds saved state here, so the names list stays empty.
        impl.s.a.toMap().entries.forEach { entry -> entry.value }
        var bundle2: Bundle? = null
        when {
            !list.isEmpty() -> {
                bundle2 = Bundle()
                bundle.putStringArrayList("android-support-nav:controller:navigatorState:names", list)
                bundle2.putBundle("android-support-nav:controller:navigatorState", bundle)
            }
        }
        when {
            !backStack.isEmpty() -> {
                // Reuses the Bundle started by an earlier section, or starts a new one. The later
                // sections repeat this, so all keys land in one Bundle.
                var bundle3: Bundle = bundle2 ?: Bundle()
                val arrayList2: ArrayList<Bundle> = ArrayList<Bundle>()
                // Each entry becomes a Bundle holding its id string, destinationId and args, with
                // an empty Bundle when args is null. It also holds bundle4 after bundle4 is passed
                // to entryImpl.h.i.
                backStack.forEach { entry ->
                    val destinationId: Int = entry.g.g.a
                    val entryImpl = entry.m
                    val args: Bundle? = entryImpl.a()
                    val bundle4: Bundle = Bundle()
                    entryImpl.h.i(bundle4)
                    val bundle5: Bundle = Bundle()
                    bundle5.putString("nav-entry-state:id", entry.k)
                    bundle5.putInt("nav-entry-state:destination-id", destinationId)
                    bundle5.putBundle("nav-entry-state:args", args ?: Bundle())
                    bundle5.putBundle("nav-entry-state:saved-state", bundle4)
                    arrayList2.add(bundle5)
                }
                // Stored as one list in back-stack order, with one Bundle per entry.
                bundle3.putParcelableArrayList("android-support-nav:controller:backStack", arrayList2)
                bundle2 = bundle3
            }
        }
        when {
            !impl.l.isEmpty() -> {
                var bundle3: Bundle = bundle2 ?: Bundle()
                // Builds two parallel lists. Index i of the int array and index i of the string
                // list come from the same map entry, in the map's iteration order.
                val iArr: IntArray = IntArray(impl.l.size)
                val arrayList4: ArrayList<String> = ArrayList<String>()
                impl.l.entries.forEachIndexed { index, entry ->
                    iArr[index] = entry.key
                    // A null value is stored as an empty string so the string list holds no nulls.
                    arrayList4.add(entry.value ?: "")
                }
                bundle3.putIntArray("android-support-nav:controller:backStackDestIds", iArr)
                bundle3.putStringArrayList("android-support-nav:controller:backStackIds", arrayList4)
                bundle2 = bundle3
            }
        }
        when {
            // Each key gets its own list under a key with the name appended, and the names list
            // lets a reader find them. For example, keys "a" and "b" give backStackStates:a,
            // backStackStates:b and the list ["a", "b"].
            !impl.m.isEmpty() -> {
                var bundle3: Bundle = bundle2 ?: Bundle()
                val arrayList: ArrayList<String> = ArrayList<String>()
                impl.m.entries.forEach { entry ->
                    val key: String = entry.key
                    val value = entry.value
                    arrayList.add(key)
                    val arrayList2: ArrayList<Bundle> = ArrayList<Bundle>()
                    value.forEach { navBackStackEntryState ->
                        val stateData = navBackStackEntryState.a
                        val bundle5: Bundle = Bundle()
                        bundle5.putString("nav-entry-state:id", stateData.b as String?)
                        bundle5.putInt("nav-entry-state:destination-id", stateData.a)
                        // Missing args become an empty Bundle, as in the back-stack section above.
                        // The saved-state Bundle is stored as is and may be null.
                        bundle5.putBundle("nav-entry-state:args", (stateData.c as Bundle?) ?: Bundle())
                        bundle5.putBundle("nav-entry-state:saved-state", stateData.d as Bundle?)
                        arrayList2.add(bundle5)
                    }
                    bundle3.putParcelableArrayList("android-support-nav:controller:backStackStates:$key", arrayList2)
                }
                bundle3.putStringArrayList("android-support-nav:controller:backStackStates", arrayList)
                bundle2 = bundle3
            }
        }
        when {
            // Written only when e is true, so a false flag adds no key and can leave the result
            // null.
            e -> {
                var bundle3: Bundle = bundle2 ?: Bundle()
                bundle3.putBoolean("android-support-nav:controller:deepLinkHandled", e)
                bundle2 = bundle3
            }
        }
        return bundle2
    }
}
