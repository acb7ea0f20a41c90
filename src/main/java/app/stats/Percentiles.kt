/*
 * The quartiles of a series as the suggestion request sends them (25th, 50th and 75th percentile,
 * linearly interpolated like Simulator.percentile); null for an empty series.
 */
package app.stats

import app.data.remote.PercentilesDto
import app.simulate.Simulator

object Percentiles {
    fun of(values: List<Double>): PercentilesDto? {
        if (values.isEmpty()) return null
        val list = ArrayList(values)
        return PercentilesDto(
            Simulator.percentile(list, 0.25)!!,
            Simulator.percentile(list, 0.5)!!,
            Simulator.percentile(list, 0.75)!!,
        )
    }
}
