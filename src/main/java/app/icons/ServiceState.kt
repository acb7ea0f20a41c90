/*
 * The state the bubble's icon shows for the whole session. BubbleSceneFactory picks it from the
 * platform rows (it reads it as IconState), the bubble panel words it by declaration order, and
 * the home screen's legend lists it. Order: in a trip, on the way to a pickup, offline, unknown,
 * in service, paused, module issue.
 */
package app.icons

enum class ServiceState {
    IN_TRIP,
    EN_ROUTE,
    OFFLINE,
    UNKNOWN,
    IN_SERVICE,
    PAUSED,
    MODULE_ISSUE,
}
