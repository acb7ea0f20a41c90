package app.location2

/** A selectable city with its IANA zone id and metro area label. */
data class LocalCity(
    val name: String,
    val zoneId: String,
    val metroArea: String,
    val hasEvents: Boolean,
)
