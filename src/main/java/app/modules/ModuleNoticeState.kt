package app.modules

/**
 * Persisted notice bookkeeping for modules: the current interruption notices, the dismissed ids
 * and the last unreadable entries.
 */
internal data class ModuleNoticeState(
  val interrupted: Map<String, ModuleSnapshotDifference.InterruptDifference> = emptyMap(),
  val dismissed: Set<String> = emptySet(),
  val lastUnreadable: Map<String, ModuleLedgerReducer.LastUnreadable> = emptyMap(),
)
