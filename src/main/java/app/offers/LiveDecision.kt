package app.offers

/**
 * Decisión en vivo: la acción a tomar y el motivo que la decidió.
 */
data class LiveDecision(
    val action: Action,
    /** Qué motivo la decidió; puede ser nulo. */
    val reason: AutoMode?,
)
