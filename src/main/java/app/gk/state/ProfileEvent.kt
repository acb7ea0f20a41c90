/*
 * Something that happened to a rule profile and that a screen reacts to once, such as
 * ProfileCreated.
 */
package app.gk.state

sealed interface ProfileEvent
