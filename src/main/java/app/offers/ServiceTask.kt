/*
 * A to-do the user adds on the dashboard (app/ui/AccountScreensKt.kt): its title and when it was
 * added. Completing it removes it from the list.
 */
package app.offers

import java.time.Instant

data class ServiceTask(
    val id: String,
    val title: String,
    val createdAt: Instant,
)
