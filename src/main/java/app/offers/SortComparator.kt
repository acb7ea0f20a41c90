/*
 * Packs several orderings into one Comparator, picked by kind. Target is cast to whatever that
 * kind expects, so a mismatch fails on the first compare. Kinds 1 to 3 consult another comparator
 * first and only break its ties.
 */
package app.offers

import android.view.accessibility.AccessibilityWindowInfo
import app.gk.state.GkViewModel
import app.offer2.WindowScanner
import app.shift.ShiftComparator

/**
 * Comparator whose behaviour depends on [kind]; [target] holds what that kind compares with.
 */
class SortComparator : Comparator<Any?> {
  private val kind: Int
  private val target: Any?

  constructor(kind: Int, target: Any?) {
    this.kind = kind
    this.target = target
  }

  constructor(comparator: Comparator<Any?>) {
    this.kind = 1
    this.target = comparator
  }

  override fun compare(a: Any?, b: Any?): Int {
    val target = this.target
    return when (kind) {
      0 -> {
        // Orders by the position of each status in the shared status order.
        @Suppress("UNCHECKED_CAST")
        val status = target as (Any?) -> PlatformStatus
        val order = StatusOrder.ALL_STATUSES_ORDER
        val first = order.indexOf(status(a))
        // A status absent from ALL_STATUSES_ORDER gets index -1 and so sorts before every listed
        // one.
        compareValues(first, order.indexOf(status(b)))
      }
      1 -> {
        @Suppress("UNCHECKED_CAST")
        var result = (target as Comparator<Any?>).compare(a, b)
        if (result == 0) {
          // When the wrapped comparator reports a tie, the elements are ordered by comparing field
          // c of both.
          result = D0.H_2.T.compare((a as L0.o_2).c, (b as L0.o_2).c)
        }
        result
      }
      2 -> {
        val result = (target as SortComparator).compare(a, b)
        if (result == 0) compareValues((a as L0.o_2).g, (b as L0.o_2).g) else result
      }
      3 -> {
        val result = (target as ShiftComparator).compare(a, b)
        if (result == 0) {
          // Ties are broken by the ordinal of the enum held as the second component of each
          // entry's Pair key.
          val first = (((a as Map.Entry<*, *>).key as Pair<*, *>).second as Enum<*>).ordinal
          val second = (((b as Map.Entry<*, *>).key as Pair<*, *>).second as Enum<*>).ordinal
          compareValues(first, second)
        } else {
          result
        }
      }
      4 -> {
        // Window indices, highest layer first.
        val scanner = target as WindowScanner
        // The arguments are swapped, so higher layers come first: index 0 at layer 2 against index
        // 1 at layer 5 gives compareValues(5, 2) > 0, placing index 1 first.
        val layer = (scanner.windows[(b as Number).toInt()] as AccessibilityWindowInfo).layer
        val otherLayer = (scanner.windows[(a as Number).toInt()] as AccessibilityWindowInfo).layer
        compareValues(layer, otherLayer)
      }
      else -> {
        val viewModel = target as GkViewModel
        compareValues(viewModel.platformSortKey(a as Platform), viewModel.platformSortKey(b as Platform))
      }
    }
  }
}
