/*
 * Kind 0 rebuilds a navigation controller from a saved Bundle, and the other kinds open a feedback
 * item's link. Restoration reads the bundle in a fixed order: navigator state, back stack, the map
 * from destination to id, the saved back stack for each id, and finally the deep-link flag. Each
 * of these is read only when its key is present. A key that is present but holds no array is
 * reported through BundleErrors and then raises a NullPointerException. The created navigator is
 * returned whether or not a bundle was supplied.
 */
package app.profile

import android.content.Context
import android.os.Bundle
import app.data.remote.FeedbackDto
import app.support.LinkOpener
import app.ui.support.BundleErrors
import app.ui.support.BundleReader
import app.ui.support.NavControllers
import navigation.NavBackStackEntryState

/** Case 0 creates a navigation controller and restores its saved state from a [Bundle];
 * the other cases open the link of a [FeedbackDto]. */
class NavStateRestorer(@JvmField val context: Context, @JvmField val kind: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val bundle = p1 as Bundle?
                val navigator = NavControllers.create(context)
                if (bundle != null) {
                    // The bundle's class loader is set to the navigator context's class loader
                    // before any reads, so nested bundles and parcelables are unpacked with the
                    // app's classes.
                    bundle.classLoader = navigator.context.classLoader
                }
                val navController = navigator.controller
                val fallback = false
                if (bundle != null) {
                    // An absent key leaves navigatorState or backStack null rather than keeping an
                    // earlier value.
                    navController.navigatorState =
                        if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
                            BundleReader.requireBundle("android-support-nav:controller:navigatorState", bundle)
                        } else {
                            null
                        }
                    navController.backStack =
                        if (bundle.containsKey("android-support-nav:controller:backStack")) {
                            BundleReader.requireBundleList("android-support-nav:controller:backStack", bundle)
                                .toTypedArray()
                        } else {
                            null
                        }
                    val backStackMap = navController.backStackMap
                    // The back stack map is cleared before it is refilled, so entries that existed
                    // before the restore do not survive it.
                    backStackMap.clear()
                    if (bundle.containsKey("android-support-nav:controller:backStackDestIds") &&
                        bundle.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        val backStackDestIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: run {
                                BundleErrors.missingKey("android-support-nav:controller:backStackDestIds")
                                throw NullPointerException()
                            }
                        val backStackIds: List<String?> =
                            bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                                ?: run {
                                    BundleErrors.missingKey("android-support-nav:controller:backStackIds")
                                    throw NullPointerException()
                                }
                        // Destination ids and back stack ids are paired by position, and an empty
                        // string in the id list becomes null. For example, destination ids [5, 7]
                        // with ids ["a", ""] map 5 to "a" and 7 to null.
                        var index = 0
                        for (destId in backStackDestIds) {
                            val next = index + 1
                            navController.backStackIdMap.put(
                                destId,
                                if (backStackIds[index] != "") backStackIds[index] else null,
                            )
                            index = next
                        }
                    }
                    if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                        val backStackStates = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: run {
                                BundleErrors.missingKey("android-support-nav:controller:backStackStates")
                                throw NullPointerException()
                            }
                        val size = backStackStates.size
                        var i = 0
                        while (i < size) {
                            val id = backStackStates[i]
                            i++
                            val key = "android-support-nav:controller:backStackStates:" + id
                            // Each saved back stack lives under its own key, made of the common
                            // prefix, a colon and the id. Ids without such a key are skipped. The
                            // rest are rebuilt as NavBackStackEntryState objects in their saved
                            // order and stored under their id.
                            if (bundle.containsKey(key)) {
                                val states = BundleReader.requireBundleList(
                                    "android-support-nav:controller:backStackStates:" + id,
                                    bundle,
                                )
                                val backStack = ArrayDeque<NavBackStackEntryState>(states.size)
                                val stateCount = states.size
                                var j = 0
                                while (j < stateCount) {
                                    val state = states[j] as Bundle
                                    j++
                                    backStack.addLast(NavBackStackEntryState(state))
                                }
                                backStackMap.put(id, backStack)
                            }
                        }
                    }
                }
                if (bundle != null) {
                    // For example, a stored false makes both lookups return false, so false is
                    // kept, while a stored true is returned by the first lookup.
                    val handled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // Null when the key is absent: both default lookups then return their defaults
                    val stored: Boolean? =
                        if (!handled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                            null
                        } else {
                            handled
                        }
                    // Because fallback is false, a missing key leaves deepLinkHandled false.
                    navigator.deepLinkHandled = stored ?: fallback
                }
                return navigator
            }
            1 -> {
                // Both remaining kinds open the item's url with the captured context and return
                // Unit.
                val item = p1 as FeedbackDto
                val url = item.url
                LinkOpener.open(context, url)
                return Unit
            }
            else -> {
                val item = p1 as FeedbackDto
                val url = item.url
                LinkOpener.open(context, url)
                return Unit
            }
        }
    }
}
