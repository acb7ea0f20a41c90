/*
 * Pure functions over vehicle lists that keep exactly one entry active, plus helpers for country
 * lookup and rounding. Upsert and remove both end by passing their new list through
 * ensureSingleSelected, which enforces the single-active rule, and no function here mutates the
 * list it receives.
 */
package app.offers

import java.util.Locale
import kotlin.math.roundToLong

/** Operaciones puras sobre la lista de vehículos, más utilidades de país y redondeo. */
object VehicleListOps {

    /**
     * Lista de vehículos registrados, garantizando que **exactamente uno** esté activo
     * (el primero marcado como activo o, si no hay ninguno, el primero de la lista).
     * Misma forma que las listas viejas (cada entrada lleva su propio campo `active`).
     */
    fun ensureSingleSelected(vehicles: ArrayList<Vehicle>): ArrayList<Vehicle> {
        // An empty list leaves keep null, so the result is an empty list.
        val keep = vehicles.firstOrNull { it.active }?.id ?: vehicles.firstOrNull()?.id
        return ArrayList(vehicles.map { it.copy(active = it.id == keep) })
    }

    /** Destaca [id] como el único activo. Si no existe, no cambia nada. */
    fun selectVehicle(id: String, vehicles: ArrayList<Vehicle>): List<Vehicle> {
        // An unknown id returns the very same list instance, so the current selection is left as
        // it was.
        if (vehicles.none { it.id == id }) return vehicles
        return vehicles.map { it.copy(active = it.id == id) }
    }

    /** Añade [vehicle], o lo renombra/actualiza si su id ya existe. Siempre queda con un activo. */
    fun upsertVehicle(vehicles: ArrayList<Vehicle>, vehicle: Vehicle): ArrayList<Vehicle> {
        val idx = vehicles.indexOfFirst { it.id == vehicle.id }
        val next = if (idx >= 0) {
            // Replacing an existing id keeps that slot's current active flag, so an update never
            // moves the selection.
            ArrayList(vehicles).apply { this[idx] = vehicle.copy(active = vehicles[idx].active) }
        } else {
            ArrayList<Vehicle>().apply {
                addAll(vehicles)
                // A new vehicle becomes active only when it is the first one; otherwise the
                // existing selection stands.
                add(vehicle.copy(active = vehicles.isEmpty()))
            }
        }
        return ensureSingleSelected(next)
    }

    /**
     * Quita el vehículo [id]. No borra el último: si sólo queda uno, o [id] no está, devuelve
     * null. Y si quitas el activo, el primer restante pasa a serlo.
     */
    fun removeVehicle(id: String, vehicles: ArrayList<Vehicle>): ArrayList<Vehicle>? {
        // Null, not the unchanged list, signals that nothing was removed.
        if (vehicles.size <= 1 || vehicles.none { it.id == id }) return null
        return ensureSingleSelected(vehicles.filterTo(ArrayList()) { it.id != id })
    }

    /** Asocia cada una de [entries] a [country] y [source]. */
    fun countryEntries(country: Country, source: AvailabilityStatus, vararg entries: Platform): ArrayList<PlatformAvailability> {
        // Preallocating to entries.size avoids regrowth; an empty vararg yields an empty list.
        val list = ArrayList<PlatformAvailability>(entries.size)
        for (entry in entries) {
            list.add(PlatformAvailability(entry, country, source))
        }
        return list
    }

    /** Unidad de distancia de [country]; lanza si el país no está en la tabla. */
    fun unitFor(country: Country): DistanceUnit =
        CountryList.countries.first { it.code == country }.distanceUnit

    /** País cuyo nombre coincide con [name], sin distinguir mayúsculas ni espacios; null si no hay. */
    fun parseCountry(name: String?): Country? {
        // Upper-casing with Locale.ROOT keeps the match independent of the default locale, and a
        // null name returns null here.
        val key = name?.trim()?.uppercase(Locale.ROOT) ?: return null
        return Country.entries.firstOrNull { it.name == key }
    }

    /** Redondea [value] al múltiplo más cercano de [step], limpiando el resultado a seis decimales. */
    fun roundToStep(value: Double, step: Double): Double =
        ((value / step).roundToLong() * step * 1E06).roundToLong() / 1E06
}
