package app.simulate

/**
 * How much history is enough to suggest a profile: at least [minDays] distinct days or at least
 * [minOffers] recorded offers. The backend's settings may replace the defaults.
 */
data class ReminderThresholds(
    val minDays: Int = 7,
    val minOffers: Int = 50,
)
