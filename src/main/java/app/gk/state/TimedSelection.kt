/*
 * A set of ids chosen at a given time; GkViewModel keeps the beta banners dismissed and when.
 */
package app.gk.state

import java.time.Instant

data class TimedSelection(
    val since: Instant,
    val ids: Set<String>,
)
