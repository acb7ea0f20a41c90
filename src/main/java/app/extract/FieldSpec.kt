/*
 * How one field is read: an optional scope selector limiting the texts searched, a pattern whose
 * capture group holds the value, and the kind of value the text is converted to.
 */
package app.extract

/**
 * Value kinds a field text converts to. FieldExtractor branches on the ordinal, so the order
 * matters: PRICE, KM and RATING give a Double, MILES a Double in km, MINUTES and COUNT an Int,
 * RIDE_TYPE a RideType and TEXT the trimmed text.
 */
enum class FieldType {
    PRICE,
    KM,
    MILES,
    MINUTES,
    COUNT,
    RATING,
    RIDE_TYPE,
    TEXT,
}

/**
 * One extractor for a field. [group] is the capture group holding the value (0 is the whole
 * match); when [majorGroup] is set its value counts 60 of [group]'s (hours and minutes).
 * [aliases] map text patterns to RideType names. A value supplied by a [tracked] spec marks a
 * trip distance that includes the pickup leg.
 */
data class FieldSpec(
    val pattern: Regex,
    val type: FieldType,
    val group: Int = 0,
    val majorGroup: Int? = null,
    val scope: NodeSelector? = null,
    val aliases: Map<Regex, String> = emptyMap(),
    val tracked: Boolean = false,
)
