package app.offers

/**
 * Una deducción de kilometraje: el importe y la tasa con la que se calculó.
 */
data class MileageDeduction(val amount: Double, val rate: MileageRate)
