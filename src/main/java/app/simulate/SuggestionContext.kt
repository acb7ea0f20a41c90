package app.simulate

import app.offers.DistanceUnit
import app.offers.Category
import app.offers.Platform

/** The categories, platforms and distance unit a suggestion is restricted to. */
data class SuggestionContext(
    val categories: Set<Category>,
    val platforms: Set<Platform>,
    val unit: DistanceUnit,
)
