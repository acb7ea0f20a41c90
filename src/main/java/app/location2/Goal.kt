/*
 * The steps of the profile suggestion wizard, in order: the goal, the days and time slots, then
 * the pickup distance. The wizard starts at GOAL and generates after the last step.
 */
package app.location2

enum class Goal {
    GOAL,
    DAYS,
    DISTANCE,
}
