package app.modules

import app.offers.Platform

/**
 * Persisted notice bookkeeping for modules: the current interruption notices, the dismissed ids
 * and the last unreadable entries.
 */
data class ModuleNoticeState(
  val interrupted: Map<Platform, PageSource> = emptyMap(),
  val dismissed: Set<Platform> = emptySet(),
  val lastUnreadable: Map<Platform, String> = emptyMap(),
)
