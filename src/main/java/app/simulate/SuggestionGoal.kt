package app.simulate

/** What the driver wants a suggested profile to favour: pay per hour, pay per distance, or less driving. */
enum class SuggestionGoal {
    PER_HOUR,
    PER_DISTANCE,
    LESS_DRIVING,
}
