/*
 * Keeps the shared status orders and sorts elements by where their status falls in the full order.
 */
package app.offers

/**
 * Status ordering: shared constant orders and sorting by [PlatformStatus].
 */
object StatusOrder {
  /**
   * Each status's index in this list is the sort key used by SortComparator kind 0, so reordering
   * it changes every status sort.
   */
  val ALL_STATUSES_ORDER: List<PlatformStatus> = listOf(
    PlatformStatus.IN_TRIP,
    PlatformStatus.APPROACH,
    PlatformStatus.ONLINE,
    PlatformStatus.OFFLINE,
    PlatformStatus.UNKNOWN,
    PlatformStatus.NEEDS_UPDATE,
    PlatformStatus.MAINTENANCE,
    PlatformStatus.PRO_REQUIRED,
    PlatformStatus.COMING_SOON,
  )

  /**
   * A leading subset of ALL_STATUSES_ORDER, in the same order.
   */
  val PRIMARY_STATUSES: List<PlatformStatus> = listOf(
    PlatformStatus.IN_TRIP,
    PlatformStatus.APPROACH,
    PlatformStatus.ONLINE,
    PlatformStatus.OFFLINE,
    PlatformStatus.UNKNOWN,
  )

  /**
   * Sort [list] by the position of each element's status in [ALL_STATUSES_ORDER]. [status] gives
   * the status of each element.
   */
  fun sortByStatus(list: ArrayList<Any>, status: (Any?) -> PlatformStatus): List<Any> =
    list.sortedWith(compareBy { ALL_STATUSES_ORDER.indexOf(status(it)) })
}
