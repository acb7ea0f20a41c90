/*
 * Bridges the accessibility reader, the overlay UI and screen extraction. Small Compose entry
 * points reset their local state whenever the offer or marker id changes. Permission checks are
 * paired with the Settings intents that lead to them, and both treat the overlay permission as
 * covered by the accessibility service. The remaining helpers turn accessibility nodes, window
 * lists, OCR words and bitmaps into plain data for the extractor. None of these helpers share
 * mutable state.
 */
@file:JvmName("ReaderSupport")

package app.offer2

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import app.extract.NodeBounds
import app.extract.ScreenNode
import app.gk.state.AppCatalog
import app.data.LocaleContexts
import app.offers.Platform
import com.zenrobex.app.service.OfferReaderService
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/** Offer alert content; its local state starts over for each offer id. */
@Composable
internal fun OfferActionPanel(
    offer: LiveOffer, appearance: OverlayAppearance,
    onAccept: () -> Unit, onDecline: () -> Unit,
    onCancelAuto: () -> Unit, autoRemainingMs: () -> Long, onOpen: () -> Unit,
) {
    val offerId = offer.id
    // Keying remember on offerId resets autoArmed and pickMode to their starting values when a new
    // offer arrives, while recompositions for the same offer keep them.
    var autoArmed by remember(offerId) { mutableStateOf(true) }
    var pickMode by remember(offerId) { mutableStateOf(false) }
    // The remaining time is read once per offer id, so recompositions do not refresh it. It stays
    // at the value seen when the offer was first shown.
    val remainingMs = remember(offerId) { autoRemainingMs() }
    ContentContainer(appearance) {
        RuleConfig(
            offer = offer, appearance = appearance, remainingMs = remainingMs,
            onAccept = { onAccept(); Unit }, onDecline = onDecline,
            autoArmed = autoArmed, onCancelAuto = onCancelAuto, onOpen = onOpen,
            pickMode = pickMode,
        )
    }
}

/** Root of an overlay's content, wrapped with the appearance's [OverlayAppearance.lang]. */
@Composable
private fun ContentContainer(appearance: OverlayAppearance, content: @Composable () -> Unit) {
    LocaleContexts.Localized(appearance.lang) { content() }
}

/** Marker for one [platform]; the selection state starts over when [id] changes. */
@Composable
internal fun ModeItem(
    platform: Platform, appearance: OverlayAppearance, id: String,
    onClick: () -> Unit,
) {
    // A new id gives a fresh selection state that starts as false.
    val selected = remember(id) { mutableStateOf(false) }
    ContentContainer(appearance) {
        Marker(platform, onClick, selected.value)
    }
}

internal fun Context.isAccessibilityServiceEnabled(): Boolean {
    val self = ComponentName(this, OfferReaderService::class.java)
    // A null setting is handled by orEmpty, and entries that do not parse as component names are
    // dropped by mapNotNull. Either way the result is simply false.
    val enabled = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
    // Whole ComponentName objects are compared, so both the package and the class must match this
    // app's service.
    return enabled.orEmpty().split(':')
        .mapNotNull(ComponentName::unflattenFromString)
        .any { it == self }
}

/**
 * Converts [node] and its descendants into a [ScreenNode]. Every converted node uses up one
 * unit of [budget]; once it is spent, or for a missing node, an empty node is returned.
 */
internal fun buildNodeTree(budget: Ref.IntRef, node: AccessibilityNodeInfo?): ScreenNode {
    if (node != null && budget.element > 0) {
        // The budget is spent before the children are visited, giving a pre-order walk. For
        // example, with a budget of 3 and a root with 5 children, the root and the first two
        // children are converted, and the last three become empty nodes.
        budget.element--
        val children = (0 until node.childCount).map { buildNodeTree(budget, node.getChild(it)) }
        return ScreenNode(
            node.text?.toString(),
            node.contentDescription?.toString(),
            node.viewIdResourceName,
            node.className?.toString(),
            node.isClickable,
            children,
        )
    }
    // An empty node is returned instead of null, so a parent always keeps one entry per child even
    // after the budget runs out.
    return ScreenNode()
}

/**
 * First of [platformPackages] that is not the active window's package, shows a window of a
 * type other than 1 that has content, covers at least a fifth of the screen or comes along
 * with such a large window without a package, and has no active window of type 1.
 */
internal fun platformOverlayPackage(windows: List<WindowSummary>, platformPackages: List<String>): String? {
    // If no window is active, activePackage is null and no candidate package is excluded for being
    // active.
    val activePackage = windows.firstOrNull { it.isActive }?.packageName
    // This is computed once for all candidates. When true, even a small, unfocused non-type-1
    // window of a candidate package qualifies.
    val largeUnnamedWindow = windows.any {
        it.packageName == null && it.type != 1 && it.screenFraction >= 0.2f
    }
    // The order of platformPackages sets the priority. If both X and Y qualify, X is returned when
    // it comes first.
    return platformPackages.firstOrNull { pkg ->
        pkg != activePackage &&
            windows.any {
                // A screenFraction of 0.2f means the window covers at least a fifth of the display
                // height.
                it.packageName == pkg && it.type != 1 &&
                    (it.hasChildren || it.screenFraction >= 0.2f || largeUnnamedWindow)
            } &&
            windows.none { it.packageName == pkg && it.type == 1 && it.isActive }
    }
}

/**
 * Whether [permission] is currently granted. An enabled accessibility service also counts
 * for the overlay permission.
 */
internal fun isPermissionGranted(context: Context, permission: AppCatalog): Boolean = when (permission) {
    AppCatalog.Accessibility -> context.isAccessibilityServiceEnabled()
    AppCatalog.DrawOverlay -> context.isAccessibilityServiceEnabled() || Settings.canDrawOverlays(context)
    // Either the fine or the coarse location grant is enough.
    AppCatalog.Location -> LOCATION_PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) ==
            PackageManager.PERMISSION_GRANTED
    }
    AppCatalog.Battery -> context.getSystemService(PowerManager::class.java)!!
        .isIgnoringBatteryOptimizations(context.packageName)
}

private val LOCATION_PERMISSIONS = arrayOf(
    "android.permission.ACCESS_FINE_LOCATION",
    "android.permission.ACCESS_COARSE_LOCATION",
)

internal fun captureWindowSnapshot(
    service: AccessibilityService,
): WindowScanner {
    // A null window list from the service is treated as empty.
    val windows = service.windows ?: emptyList()
    // Display height is kept at 1 or more so it is never zero. The root node is supplied through a
    // lambda, so rootInActiveWindow is read only when the snapshot asks for it, not at capture
    // time.
    return WindowScanner(
        windows,
        service.resources.displayMetrics.heightPixels.coerceAtLeast(1),
    ) { service.rootInActiveWindow }
}

/**
 * Settings intent for [permission]; for accessibility it asks Settings to highlight this
 * app's service, and the overlay permission also leads to the accessibility settings.
 * Null for location.
 */
internal fun permissionSettingsIntent(context: Context, permission: AppCatalog): Intent? = when (permission) {
    AppCatalog.Accessibility -> {
        // The flattened component name goes both into a top-level extra and inside the
        // show_fragment_args bundle, so Settings can find it under either key.
        val fragment = ComponentName(context, OfferReaderService::class.java).flattenToString()
        Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            .putExtra(":settings:fragment_args_key", fragment)
            .putExtra(":settings:show_fragment_args", Bundle().apply {
                putString(":settings:fragment_args_key", fragment)
            })
    }
    AppCatalog.DrawOverlay -> Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
    AppCatalog.Location -> null
    // This opens the general battery-optimization list, not a request for this app alone.
    AppCatalog.Battery -> Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
}

/**
 * Turns non-blank OCR words into child nodes, leaving out words whose center lies inside
 * one of [excludedBounds].
 */
internal fun filterOcrBlocks(words: List<OcrWord>, excludedBounds: List<NodeBounds>): ScreenNode {
    // Words without bounds are never excluded and sort last, because their missing top and left
    // count as Int.MAX_VALUE.
    val children = words
        .filter { it.text.isNotBlank() }
        .filterNot { word ->
            word.bounds?.let { bounds ->
                excludedBounds.any { ignored ->
                    val x = (bounds.left + bounds.right) / 2
                    // Centers use integer division, so a word spanning left 10 to right 15 has x =
                    // 12.
                    val y = (bounds.top + bounds.bottom) / 2
                    // The edges are inclusive, so a center lying exactly on an excluded
                    // rectangle's border drops the word.
                    x >= ignored.left && x <= ignored.right && y >= ignored.top && y <= ignored.bottom
                }
            } ?: false
        }
        .sortedWith(compareBy<OcrWord> { it.bounds?.top ?: Int.MAX_VALUE }
            .thenBy { it.bounds?.left ?: Int.MAX_VALUE })
        .map { word -> ScreenNode(text = word.text, bounds = word.bounds) }
    // The className marks this parent as the group of OCR results.
    return ScreenNode(className = "zenrobex.Ocr", children = children)
}

/** Samples an 8x8 grid; true when every sample is within 6 per channel of the first one. */
internal fun Bitmap.isSolidColor(): Boolean {
    val steps = 8
    val pixels = IntArray(steps * steps)
    for (index in pixels.indices) {
        // Each sample sits at the middle of one of 8 columns and 8 rows. For a width of 160, x
        // runs from 160*1/16 = 10 up to 160*15/16 = 150.
        val x = width * (index % steps * 2 + 1) / (steps * 2)
        val y = height * (index / steps * 2 + 1) / (steps * 2)
        pixels[index] = getPixel(x, y)
    }
    // The reference is the sample in the top-left cell.
    val reference = pixels[0]
    return pixels.all {
        // Only red, green and blue are compared, with alpha ignored. The largest per-channel
        // difference must be 6 or less for every sample.
        maxOf(
            abs(((it shr 16) and 255) - ((reference shr 16) and 255)),
            abs(((it shr 8) and 255) - ((reference shr 8) and 255)),
            abs((it and 255) - (reference and 255)),
        ) <= 6
    }
}
