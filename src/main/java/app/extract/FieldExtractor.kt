/*
 * Turns an accessibility-style screen tree into an offer by running a module spec's rules over a
 * flattened view of the tree. Each node becomes a Scope carrying its child-index path and its
 * ancestors, so selectors can test a node, its parents, or the node's position. resolve and
 * resolveOne normalize and price-correct the tree, check the detect rules, pull one value per
 * field key from the texts of matching scopes, and then check required keys. The companion holds
 * the tree walking, selector matching and value conversion that all public methods share.
 */
package app.extract

import app.offers.RideType

class FieldExtractor(private val spec: ModuleSpec) {

    /**
     * When the root has more than one child from getVisibleChildren, each child is tried on its
     * own and the first ParsedOffer wins; otherwise, or if no child yields one, the whole root is
     * resolved and its result (NoOffer, MissingFields or ParsedOffer) is returned.
     */
    fun resolve(root: ScreenNode): ParseResult {
        val children = root.visibleChildren
        if (children.size > 1) {
            for (child in children) {
                val result = resolveOne(child)
                if (result is ParsedOffer) return result
            }
        }
        return resolveOne(root)
    }

    private fun resolveOne(root: ScreenNode): ParseResult {
        val normalized = PriceTextCorrector.correctTree(
            TextNormalizer.normalizeTree(root),
            spec.screenshot,
        )
        val scopes = flatten(normalized)

        // Detection runs before any field extraction, so a screen that fails spec.detect never
        // reports missing fields.
        if (!matchesRules(spec.detect, scopes)) return NoOffer

        val builtFields = buildFields(scopes)
        val fields = builtFields.fields

        val found = fields.keys
        val required = spec.required - found
        val missing = LinkedHashSet(required)

        // Only when no requiredAnyOf group is fully present are the absent members of every group
        // reported. Example: found {PRICE, TRIP_KM}, groups [{PICKUP_KM, PICKUP_MIN}, {TRIP_MIN}]
        // adds PICKUP_KM, PICKUP_MIN and TRIP_MIN to missing.
        if (spec.requiredAnyOf.isNotEmpty() && spec.requiredAnyOf.none { found.containsAll(it) }) {
            for (requiredAnyOf in spec.requiredAnyOf) {
                missing.addAll(requiredAnyOf - found)
            }
        }

        if (missing.isNotEmpty()) return MissingFields(missing)

        // Each value is read with a safe cast, so a key holding a value of another type becomes
        // null; price falls back to 0.0 only when PRICE is absent, which the required check can
        // rule out.
        val parsedOffer = ParsedOffer(OfferFields(
            price = fields.getDouble(FieldKey.PRICE) ?: 0.0,
            pickupKm = fields.getDouble(FieldKey.PICKUP_KM),
            pickupMin = fields[FieldKey.PICKUP_MIN] as? Int,
            tripKm = fields.getDouble(FieldKey.TRIP_KM),
            tripMin = fields[FieldKey.TRIP_MIN] as? Int,
            stops = fields[FieldKey.STOPS] as? Int,
            orders = fields[FieldKey.ORDERS] as? Int,
            riderRating = fields.getDouble(FieldKey.RIDER_RATING),
            rideType = fields[FieldKey.RIDE_TYPE] as? RideType,
            visibleTip = fields.getDouble(FieldKey.VISIBLE_TIP),
            merchant = fields[FieldKey.MERCHANT] as? String,
            destinationName = fields[FieldKey.DESTINATION_NAME] as? String,
            routeIncludesPickup = builtFields.tripKmOnly,
        ))
        return parsedOffer
    }

    /**
     * Returns the child-index path of the node to act on for the reveal selector, or null when the
     * action has no reveal selector or nothing matches.
     */
    fun getActionTexts(action: CaptureSession, root: ScreenNode): List<Int>? {
        val selector = spec.reveals[action] ?: return null
        return findTexts(selector, root)
    }

    /**
     * Null when the action has no selector list or index is outside it.
     */
    fun textsForAction(action: CaptureSession, index: Int, root: ScreenNode): List<Int>? {
        val list = spec.actions[action]
        return list?.getOrNull(index)?.let { findTexts(it, root) }
    }

    /**
     * Lists the distinct labels of nodes accepted by spec.accepted, skipping OCR nodes and
     * anything beneath them; a node's text is preferred over its contentDesc, and a node with
     * neither yields an empty string.
     */
    fun getFieldNames(root: ScreenNode): List<String> {
        val rules = spec.accepted ?: return emptyList()
        val all = flatten(TextNormalizer.normalizeTree(root))
        val nonOcr = all.filter {
            it.ancestors.none { ancestor -> ancestor.node.isOcrNode } && !it.node.isOcrNode
        }
        return nonOcr.filter { scope ->
            rules.anyOf.any { matches(it, scope) }
        }.map { it.node.text ?: it.node.contentDesc ?: "" }.distinct()
    }

    /**
     * Keys that resolve to nothing are dropped. The leaves cache is shared across all keys, so
     * each scope selector's text list is built once per call.
     */
    private fun buildFields(list: ArrayList<Scope>): FieldsResult {
        val blanks = collectNonBlank(list)
        val leaves = HashMap<NodeSelector, List<String>>()
        val fromTrip = HashSet<FieldKey>()
        val pairs = spec.extract.mapNotNull { (key, fieldSpecs) ->
            val value = resolveFirst(fieldSpecs, fromTrip, key) {
                matchingLeaves(blanks, leaves, list, it)
            } ?: resolveFirst(fieldSpecs, fromTrip, key) {
                matchingLeaves(blanks, leaves, list, it)
            } ?: return@mapNotNull null
            key to value
        }
        val resolved = pairs.toMap()
        // tripKmOnly is true only when no pickup distance resolved and TRIP_KM came from a spec
        // marked tracked.
        val tripOnly = FieldKey.PICKUP_KM !in resolved && FieldKey.TRIP_KM in fromTrip
        return FieldsResult(resolved, tripOnly)
    }

    /**
     * Without a scope selector the field searches every non-blank text on screen; with one, it
     * searches texts of scopes where the scope itself or any ancestor matches, so whole subtrees
     * under a matching node are included.
     */
    private fun matchingLeaves(
        list: List<String>,
        leaves: HashMap<NodeSelector, List<String>>,
        scopes: List<Scope>,
        fieldSpec: FieldSpec,
    ): List<String> {
        val scopeSel = fieldSpec.scope ?: return list
        return leaves.getOrPut(scopeSel) {
            scopes
                .filter { scope ->
                    (scope.ancestors + scope)
                        .any { node ->
                            matches(scopeSel, node)
                        }
                }
                .let(::collectNonBlank)
        }
    }

    private class FieldsResult(val fields: Map<FieldKey, Any>, val tripKmOnly: Boolean)

    companion object {

        private fun countNonEmpty(node: ScreenNode): Int =
            listOf(node.text, node.contentDesc).count { !it.isNullOrBlank() } +
                    node.children.sumOf { countNonEmpty(it) }

        private fun Map<FieldKey, Any>.getDouble(key: FieldKey): Double? = this[key] as? Double

        /**
         * Pre-order walk, so parents always precede their descendants in the list; the root has an
         * empty path.
         */
        private fun flatten(root: ScreenNode): ArrayList<Scope> {
            val list = ArrayList<Scope>()
            collectNodes(list, root, emptyList(), emptyList())
            return list
        }

        private fun collectNodes(
            list: ArrayList<Scope>,
            node: ScreenNode,
            path: List<Int>,
            ancestors: List<Scope>,
        ) {
            // Ancestors are ordered root first; a node that is the first child of the root's
            // second child has path [1, 0].
            val scope = Scope(node, path, ancestors)
            list.add(scope)
            val listAppended = ancestors + scope
            node.children.forEachIndexed { index, child ->
                collectNodes(list, child, path + index, listAppended)
            }
        }

        /**
         * Tries specs in order and, within a spec, texts in order; the first non-null converted
         * value is returned. A spec that converts nothing on any text is skipped, and null means
         * no spec produced a value.
         */
        private fun resolveFirst(
            list: List<FieldSpec>,
            set: MutableSet<FieldKey>,
            key: FieldKey,
            textsFor: (FieldSpec) -> List<String>,
        ): Any? {
            for (fieldSpec in list) {
                val result = textsFor(fieldSpec).firstNotNullOfOrNull { pickTarget ->
                    val captured = fieldSpec.pattern.find(pickTarget) ?: return@firstNotNullOfOrNull null
                    val groups = captured.groups
                    val majorGroup = fieldSpec.majorGroup
                    if (majorGroup != null) {
                        // major unit counts 60 of the minor unit
                        val minPart = groups[majorGroup]?.let { PriceParser.parsePrice(it.value) }
                        val secPart = groups[fieldSpec.group]?.value
                            ?.let { if (fieldSpec.group == 0 && minPart != null) null else it }
                            ?.let { PriceParser.parsePrice(it) }
                        if (minPart == null && secPart == null) null
                        else ((minPart ?: 0.0) * 60 + (secPart ?: 0.0)).toInt()
                    } else {
                        // falls back to the first capture group that matched
                        val text = groups[fieldSpec.group]?.value
                            ?: run {
                                var t: String? = null
                                for (i in 1 until groups.size) {
                                    t = groups[i]?.value
                                    if (t != null) break
                                }
                                t
                            } ?: return@firstNotNullOfOrNull null
                        // Branches follow the declaration order of the type enum, so reordering
                        // its constants changes how each field is converted.
                        when (fieldSpec.type.ordinal) {
                            0, 1, 5 -> PriceParser.parsePrice(text)
                            // miles to km
                            2 -> PriceParser.parsePrice(text)?.let { it * 1.609344 }
                            // toInt truncates, so "12.7" becomes 12.
                            3 -> PriceParser.parsePrice(text)?.toInt()
                            4 -> PriceParser.parsePrice(text)?.toInt()
                            6 -> {
                                // Alias entries are tried in map order; with no alias hit, the
                                // trimmed text itself is compared to RideType names, ignoring
                                // case, and an unknown name yields null so the next text is tried.
                                val value = fieldSpec.aliases.entries
                                    .firstOrNull { it.key.containsMatchIn(text) }?.value
                                    ?: text.trim()
                                RideType.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
                            }
                            7 -> text.trim().ifEmpty { null }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } ?: return@firstNotNullOfOrNull null
                } ?: continue
                // Recorded only for the spec that actually supplied the value, which is what
                // buildFields reads for tripKmOnly.
                if (fieldSpec.tracked) set.add(key)
                return result
            }
            return null
        }

        /**
         * Each list applies only when non-empty: at least one anyOf selector, every allOf
         * selector, and no noneOf selector must match some scope. Empty rules accept any screen.
         */
        private fun matchesRules(rules: Rules, list: List<Scope>): Boolean {
            if (rules.anyOf.isNotEmpty() &&
                rules.anyOf.none { selector ->
                    list.any { scope -> matches(selector, scope) }
                }
            ) return false
            for (requiredSelector in rules.allOf)
                if (list.none { scope -> matches(requiredSelector, scope) }) return false
            for (forbiddenSelector in rules.noneOf)
                if (list.any { scope -> matches(forbiddenSelector, scope) }) return false
            return true
        }

        private fun findTexts(selector: NodeSelector, root: ScreenNode): List<Int>? {
            val flattened = flatten(TextNormalizer.normalizeTree(root))
            // The expanded options are tried in order, and the first option matching any scope
            // fixes the anchor, even if a later option would match an earlier node.
            val anchor = withDefaults(selector).firstNotNullOfOrNull { option ->
                flattened.firstOrNull { scope -> matches(option, scope) }
            } ?: return null
            // Because ancestors run root first, lastOrNull picks the nearest clickable node,
            // falling back to the anchor itself.
            val clickable = (anchor.ancestors + anchor).lastOrNull { scope -> scope.node.clickable } ?: anchor
            return clickable.path
        }

        private fun collectNonBlank(list: List<Scope>): List<String> {
            val texts = ArrayList<String>()
            list.forEach { scope ->
                val node = scope.node
                // Per node, text comes before contentDesc, keeping document order for
                // resolveFirst.
                texts.addAll(listOfNotNull(node.text, node.contentDesc))
            }
            return texts.filter { !it.isBlank() }
        }

        /**
         * Each anyOf option inherits any criterion it leaves null from the parent selector; the
         * option's own anyOf is kept, so nested alternatives expand again when matched.
         */
        private fun withDefaults(selector: NodeSelector): List<NodeSelector> {
            if (selector.anyOf.isEmpty()) return listOf(selector)
            return selector.anyOf.map { option ->
                NodeSelector(
                    option.textMatches ?: selector.textMatches,
                    option.contentDescMatches ?: selector.contentDescMatches,
                    option.viewIdMatches ?: selector.viewIdMatches,
                    option.className ?: selector.className,
                    option.childOf ?: selector.childOf,
                    option.anyOf,
                )
            }
        }

        /**
         * Every criterion that is set must hold; a null node property fails its criterion,
         * className must be exactly equal, and childOf accepts a match on an ancestor at any
         * depth. A selector with no criteria matches every scope.
         */
        private fun matches(selector: NodeSelector, scope: Scope): Boolean {
            if (selector.anyOf.isNotEmpty()) {
                val default = withDefaults(selector)
                if (default.isEmpty()) return false
                return default.any { pattern -> matches(pattern, scope) }
            } else {
                val node = scope.node
                selector.textMatches?.let { pattern -> if (node.text?.let { pattern.containsMatchIn(it) } != true) return false }
                selector.contentDescMatches?.let { pattern ->
                    if (node.contentDesc?.let {
                            pattern.containsMatchIn(it)
                        } != true
                    ) return false
                }
                selector.viewIdMatches?.let { pattern -> if (node.viewId?.let { pattern.containsMatchIn(it) } != true) return false }
                selector.className?.let { if (node.className != it) return false }
                selector.childOf?.let { pattern ->
                    if (scope.ancestors.none { ancestor ->
                            matches(
                                pattern,
                                ancestor
                            )
                        }
                    ) return false
                }
                return true
            }
        }
    }
}
