/*
 * The action a decision policy takes on an offer: ask the user, or accept or decline on its own.
 */
package app.offers

/** Action for a verdict in a [DecisionPolicy]. */
enum class Action {
    ASK,
    AUTO_ACCEPT,
    AUTO_DECLINE,
}
