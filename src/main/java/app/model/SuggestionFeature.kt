/*
 * What local suggestions can be about: events in the city, and the weather.
 */
package app.model

enum class SuggestionFeature {
    EVENTS,
    WEATHER,
}
