/*
 * A rule profile as the bubble's profile pills show it: id, name and icon key.
 */
package app.bubble2

data class BubbleProfile(
    val id: String,
    val name: String,
    val iconKey: String,
)
