package app.offers

/**
 * Un día de kilometraje: totales por tipo de recorrido, sus tramos y el vehículo.
 * [recording] = el día sigue en curso.
 */
data class MileageDay(
    val totalKm: Double,
    val tripKm: Double,
    val approachKm: Double,
    val personalKm: Double,
    val recording: Boolean,
    val segments: List<Any>,
    val vehicleId: String?,
    val startWithService: Boolean,
)
