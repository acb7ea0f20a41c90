/*
 * Validates a module description when it is built, so any ModuleSpec that exists has passed every
 * check. It needs at least one package name, the price among the required fields, an extractor for
 * each required and alternative field, no empty alternative group, and a reveal only where a
 * matching action exists. A failed check throws IllegalArgumentException from require, and no
 * object is created.
 */
package app.extract

import app.offers.Platform

/**
 * One module, as data, for one (platform, app-version) pair. Every field in
 * [required] and every field of each [requiredAnyOf] group must have an
 * extractor in [extract].
 */
data class ModuleSpec(
    val platform: Platform,
    val version: String,
    /** Lowest host app version this spec is meant for. */
    val minAppVersion: String,
    /** Package names the module's app may run under; at least one is needed. */
    val packageNames: Set<String>,
    val detect: Rules,
    val extract: Map<FieldKey, List<FieldSpec>>,
    val required: Set<FieldKey>,
    val requiredAnyOf: ArrayList<Set<FieldKey>>,
    val actions: Map<CaptureSession, List<NodeSelector>>,
    val reveals: Map<CaptureSession, NodeSelector>,
    val tripEnd: Rules?,
    val tripStart: Rules?,
    val accepted: Rules?,
    val presence: PresenceConditions?,
    val screenshot: Screenshot?,
    val requestNotification: RequestNotificationSpec?,
    val earningsToday: NodeSelector?
) {
    init {
        require(packageNames.isNotEmpty()) { "A module needs at least one package name" }
        // Construction fails unless PRICE is listed, so every spec has a price extractor.
        require(FieldKey.PRICE in required) { "The price is always required" }
        for (field in required) {
            // A field mapped to an empty selector collection counts as missing, the same as an
            // absent key.
            require(extract[field] != null && extract[field]!!.isNotEmpty()) {
                "Every required field needs an extractor"
            }
        }
        for (group in requiredAnyOf) {
            require(group.isNotEmpty()) { "Every group of alternative fields needs at least one field" }
        }
        // Each reveal key must also be an action key; an action with no reveal is allowed.
        require(actions.keys.containsAll(reveals.keys)) { "A reveal needs the steps of its action" }
        // Flattens every group into one list; a field listed in several groups is checked once per
        // occurrence.
        val alternative = buildList { requiredAnyOf.forEach { addAll(it) } }
        if (alternative.isNotEmpty()) {
            for (field in alternative) {
                require(extract[field] != null && extract[field]!!.isNotEmpty()) {
                    "Every alternative required field needs an extractor"
                }
            }
        }
    }
}
