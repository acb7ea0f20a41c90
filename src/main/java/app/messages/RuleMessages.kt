/*
 * Turns one RuleResult into a one-line explanation in the caller's language. describeRule picks a
 * fixed MessageBundle through bundleFor. An UNKNOWN status is handled first, as a label plus an
 * optional limit suffix. Any other status branches on the RuleKind ordinal: actual and limit are
 * formatted with LocaleFormats, and every formatted number goes through the caller's maskNumbers.
 * The comparison wording comes from formatMinRange or formatMaxRange, which branch on the
 * CriterionStatus ordinal. The object keeps no mutable state, since the five bundles are built
 * once when it is first used.
 */
package app.messages

import app.format.Language
import app.format.LocaleFormats
import app.offers.CriterionStatus
import app.offers.DistanceUnit
import app.offers.ParcelSize
import app.offers.PickupKind
import app.offers.RideType
import app.offers.RuleKind
import app.offers.RuleResult
import app.text.ForeignTextComposer
import kotlin.math.abs

/**
 * Rule-engine explanations in French, English, Spanish, Arabic and Hindi.
 */
object RuleMessages {
    /**
     * One language's fixed phrases plus template lambdas; the templates receive text that is
     * already formatted and masked, except countValue, which takes an Int. The constructor has no
     * defaults, so every bundle must supply every field. Each template is used by whatever branch
     * of describeRule calls it, whatever its name suggests, so when editing wording check the call
     * site, not the field name.
     */
    private data class MessageBundle(
        val allPass: String,
        val distanceUnknown: String,
        val durationUnknown: String,
        val pickupDistanceUnknown: String,
        val valueUnknown: String,
        val minLabel: String,
        val maxLabel: String,
        val separator: String,
        val amountValue: (String) -> String,
        val pickupValue: (String) -> String,
        val distanceValue: (String) -> String,
        val distanceOverMax: (String, String) -> String,
        val countValue: (Int) -> String,
        val nearMin: (String, String) -> String,
        val atMax: (String) -> String,
        val nearMax: (String, String) -> String,
        val unknownMin: (String) -> String,
        val unknownMax: (String) -> String,
        val typeAllowed: (String) -> String,
        val typeExcluded: (String) -> String,
        val sizeAllowed: (String) -> String,
        val sizeExcluded: (String) -> String,
        val batchedAllowed: String,
        val batchedExcluded: String,
        val merchantAllowed: String,
        val merchantExcluded: (String) -> String,
        val loadingHelpOk: String,
        val loadingHelpRequired: String,
        val merchantAllowedDetail: (String) -> String,
        val merchantExcludedDetail: (String) -> String
    )

    /**
     * The separator starts with a non-breaking space, following French colon spacing, so the space
     * before the colon cannot become a line break.
     */
    private val FRENCH = MessageBundle(
        allPass = "Toutes tes règles passent",
        distanceUnknown = "Distance inconnue",
        durationUnknown = "Durée inconnue",
        pickupDistanceUnknown = "Distance de ramassage inconnue",
        valueUnknown = "Valeur inconnue",
        minLabel = "min",
        maxLabel = "max",
        separator = "\u00A0: ",
        amountValue = { "Rémunération $it acceptable" },
        pickupValue = { "Distance $it acceptable" },
        distanceValue = { "Distance $it acceptable" },
        distanceOverMax = { actual, limit -> "Distance $actual > maximum $limit" },
        countValue = { "Distance de ramassage $it acceptable" },
        nearMin = { actual, limit -> "Distance de ramassage $actual > maximum $limit" },
        atMax = { "Durée $it acceptable" },
        nearMax = { actual, limit -> "Durée $actual > maximum $limit" },
        unknownMin = { "Gain/km $it acceptable" },
        unknownMax = { "Gain/h $it acceptable" },
        typeAllowed = { "Type « $it » autorisé" },
        typeExcluded = { "Type « $it » interdit" },
        sizeAllowed = { "Format « $it » autorisé" },
        sizeExcluded = { "Format « $it » interdit" },
        batchedAllowed = "Commande groupée acceptée",
        batchedExcluded = "Commandes groupées refusées",
        merchantAllowed = "Commerce accepté",
        merchantExcluded = { "Commerce « $it » refusé" },
        loadingHelpOk = "Aide au chargement : OK",
        loadingHelpRequired = "Aide au chargement requise",
        merchantAllowedDetail = { "Commerce accepté : $it" },
        merchantExcludedDetail = { "Commerce refusé : $it" }
    )

    /**
     * The English separator has no leading space; it is what joins the unknown-value label to its
     * limit suffix in describeRule.
     */
    private val ENGLISH = MessageBundle(
        allPass = "All your rules pass",
        distanceUnknown = "Distance unknown",
        durationUnknown = "Duration unknown",
        pickupDistanceUnknown = "Pickup distance unknown",
        valueUnknown = "Value unknown",
        minLabel = "min",
        maxLabel = "max",
        separator = ": ",
        amountValue = { "Pay $it acceptable" },
        pickupValue = { "Distance $it acceptable" },
        distanceValue = { "Distance $it acceptable" },
        distanceOverMax = { actual, limit -> "Distance $actual > maximum $limit" },
        countValue = { "Pickup distance $it acceptable" },
        nearMin = { actual, limit -> "Pickup distance $actual > maximum $limit" },
        atMax = { "Duration $it acceptable" },
        nearMax = { actual, limit -> "Duration $actual > maximum $limit" },
        unknownMin = { "Pay/km $it acceptable" },
        unknownMax = { "Pay/hr $it acceptable" },
        typeAllowed = { "Type “$it” allowed" },
        typeExcluded = { "Type “$it” not allowed" },
        sizeAllowed = { "Size “$it” allowed" },
        sizeExcluded = { "Size “$it” not allowed" },
        batchedAllowed = "Batched order allowed",
        batchedExcluded = "Batched orders excluded",
        merchantAllowed = "Merchant allowed",
        merchantExcluded = { "Merchant “$it” excluded" },
        loadingHelpOk = "Loading help: OK",
        loadingHelpRequired = "Loading help required",
        merchantAllowedDetail = { "Merchant allowed: $it" },
        merchantExcludedDetail = { "Merchant excluded: $it" }
    )

    /**
     * Spanish uses abbreviated labels with accents ("mín.", "máx."), which appear verbatim between
     * the actual and limit texts in the range sentences.
     */
    private val SPANISH = MessageBundle(
        allPass = "Todas tus reglas se cumplen",
        distanceUnknown = "Distancia desconocida",
        durationUnknown = "Duración desconocida",
        pickupDistanceUnknown = "Distancia de recogida desconocida",
        valueUnknown = "Valor desconocido",
        minLabel = "mín.",
        maxLabel = "máx.",
        separator = ": ",
        amountValue = { "Pago de $it aceptable" },
        pickupValue = { "Distancia de $it aceptable" },
        distanceValue = { "Distancia de $it aceptable" },
        distanceOverMax = { actual, limit -> "Distancia de $actual > máximo $limit" },
        countValue = { "Distancia de recogida de $it aceptable" },
        nearMin = { actual, limit -> "Distancia de recogida de $actual > máximo $limit" },
        atMax = { "Duración de $it aceptable" },
        nearMax = { actual, limit -> "Duración de $actual > máximo $limit" },
        unknownMin = { "Gana/km de $it aceptable" },
        unknownMax = { "Gana/h de $it aceptable" },
        typeAllowed = { "Tipo «$it» permitido" },
        typeExcluded = { "Tipo «$it» no permitido" },
        sizeAllowed = { "Tamaño «$it» permitido" },
        sizeExcluded = { "Tamaño «$it» no permitido" },
        batchedAllowed = "Pedido agrupado aceptado",
        batchedExcluded = "Pedidos agrupados excluidos",
        merchantAllowed = "Comercio aceptado",
        merchantExcluded = { "Comercio «$it» excluido" },
        loadingHelpOk = "Ayuda con la carga: OK",
        loadingHelpRequired = "Se requiere ayuda con la carga",
        merchantAllowedDetail = { "Comercio aceptado: $it" },
        merchantExcludedDetail = { "Comercio excluido: $it" }
    )

    /**
     * Formatted values are interpolated between Arabic words, and the comparison symbols ">"
     * inside the templates are kept as plain ASCII.
     */
    private val ARABIC = MessageBundle(
        allPass = "كل قواعدك مستوفاة",
        distanceUnknown = "المسافة غير معروفة",
        durationUnknown = "المدة غير معروفة",
        pickupDistanceUnknown = "مسافة الاستلام غير معروفة",
        valueUnknown = "قيمة غير معروفة",
        minLabel = "الحد الأدنى",
        maxLabel = "الحد الأقصى",
        separator = ": ",
        amountValue = { "الدخل $it مقبول" },
        pickupValue = { "المسافة $it مقبولة" },
        distanceValue = { "المسافة $it مقبولة" },
        distanceOverMax = { actual, limit -> "المسافة $actual > الحد الأقصى $limit" },
        countValue = { "مسافة الاستلام $it مقبولة" },
        nearMin = { actual, limit -> "مسافة الاستلام $actual > الحد الأقصى $limit" },
        atMax = { "المدة $it مقبولة" },
        nearMax = { actual, limit -> "المدة $actual > الحد الأقصى $limit" },
        unknownMin = { "الدخل/كم $it مقبول" },
        unknownMax = { "الدخل/ساعة $it مقبول" },
        typeAllowed = { "النوع «$it» مسموح" },
        typeExcluded = { "النوع «$it» مرفوض" },
        sizeAllowed = { "الحجم «$it» مسموح" },
        sizeExcluded = { "الحجم «$it» مرفوض" },
        batchedAllowed = "الطلب المجمّع مقبول",
        batchedExcluded = "الطلبات المجمّعة مستبعدة",
        merchantAllowed = "المتجر مقبول",
        merchantExcluded = { "المتجر «$it» مستبعد" },
        loadingHelpOk = "المساعدة في التحميل: مقبولة",
        loadingHelpRequired = "المساعدة في التحميل مطلوبة",
        merchantAllowedDetail = { "متجر مسموح: $it" },
        merchantExcludedDetail = { "متجر مستبعد: $it" }
    )

    /**
     * Like the other bundles, every template places the formatted value mid-sentence, so the value
     * text must already be masked before it is passed in.
     */
    private val HINDI = MessageBundle(
        allPass = "आपके सभी नियम पूरे होते हैं",
        distanceUnknown = "दूरी अज्ञात",
        durationUnknown = "अवधि अज्ञात",
        pickupDistanceUnknown = "पिकअप की दूरी अज्ञात",
        valueUnknown = "मान अज्ञात",
        minLabel = "न्यूनतम",
        maxLabel = "अधिकतम",
        separator = ": ",
        amountValue = { "कमाई $it स्वीकार्य" },
        pickupValue = { "दूरी $it स्वीकार्य" },
        distanceValue = { "दूरी $it स्वीकार्य" },
        distanceOverMax = { actual, limit -> "दूरी $actual > अधिकतम $limit" },
        countValue = { "पिकअप दूरी $it स्वीकार्य" },
        nearMin = { actual, limit -> "पिकअप दूरी $actual > अधिकतम $limit" },
        atMax = { "अवधि $it स्वीकार्य" },
        nearMax = { actual, limit -> "अवधि $actual > अधिकतम $limit" },
        unknownMin = { "कमाई/किमी $it स्वीकार्य" },
        unknownMax = { "कमाई/घंटा $it स्वीकार्य" },
        typeAllowed = { "प्रकार «$it» अनुमत" },
        typeExcluded = { "प्रकार «$it» अनुमत नहीं" },
        sizeAllowed = { "आकार «$it» अनुमत" },
        sizeExcluded = { "आकार «$it» अनुमत नहीं" },
        batchedAllowed = "समूहित ऑर्डर स्वीकार्य",
        batchedExcluded = "समूहित ऑर्डर बाहर रखे गए",
        merchantAllowed = "व्यापारी स्वीकार्य",
        merchantExcluded = { "व्यापारी «$it» बाहर" },
        loadingHelpOk = "लोडिंग में मदद: ठीक",
        loadingHelpRequired = "लोडिंग में मदद ज़रूरी",
        merchantAllowedDetail = { "व्यापारी स्वीकार्य: $it" },
        merchantExcludedDetail = { "व्यापारी बाहर: $it" }
    )

    /**
     * Callers must pass non-null actual and limit for every numeric kind whenever the status is
     * not UNKNOWN, because those branches use !!. The unit only affects distance-related
     * formatting. maskNumbers is applied to formatted numbers, never to labels taken from detail.
     */
    fun describeRule(r: RuleResult, lang: Language, unit: DistanceUnit, maskNumbers: (String) -> String): String {
        val limit = r.limit
        val kind = r.kind
        val status = r.status
        // This path returns before actual is read, so an UNKNOWN result may carry a null actual.
        if (status == CriterionStatus.UNKNOWN) {
            val m = bundleFor(lang)
            // MAX_PICKUP always gets its fixed label. Other kinds map limitUnit through
            // pickupLabel, and with no limitUnit they fall back to the generic valueUnknown.
            val prefix = if (kind == RuleKind.MAX_PICKUP) {
                m.pickupDistanceUnknown
            } else {
                r.limitUnit?.let { pickupLabel(it, lang) } ?: m.valueUnknown
            }
            // Branches follow the declaration order of RuleKind.
            val suffix = limit?.let {
                // A suffix exists only when limit is non-null and the kind ordinal is 1, 2, 3 or
                // 6; for example ordinal 6 with limit 45.0 formats 45 minutes, masks it and wraps
                // it in unknownMax. Every other ordinal returns the prefix alone.
                when (kind.ordinal) {
                    1 -> m.unknownMin(maskNumbers(LocaleFormats.formatRate(it, lang, unit)))
                    // This formatter is called without the distance unit, unlike the rate
                    // formatter on the previous branch.
                    2 -> m.unknownMin(maskNumbers(LocaleFormats.formatMoneyPerMinute(it, lang)))
                    3 -> m.unknownMax(maskNumbers(LocaleFormats.formatQuantity(it, lang, unit)))
                    6 -> m.unknownMax(maskNumbers(LocaleFormats.formatMinutesShort(it.toInt(), lang)))
                    else -> null
                }
            }
            return if (suffix != null) {
                // If mergeFallback gives null, the suffix is dropped and only the prefix is
                // returned.
                ForeignTextComposer.mergeFallback(prefix, m.separator, suffix) ?: prefix
            } else {
                prefix
            }
        }

        val m = bundleFor(lang)
        val pass = status == CriterionStatus.PASS
        val detail = r.detail
        val actual = r.actual
        // Branches follow the declaration order of RuleKind.
        val verdictCategory = when (kind.ordinal) {
            0 ->
                formatMinRange(maskNumbers(LocaleFormats.formatMoney(actual!!, 2, lang)),
                    maskNumbers(LocaleFormats.formatMoney(limit!!, 2, lang)), status, m)
            // The actual value is shown as a rate, while the limit uses formatMoneyForUnit, so the
            // two sides come from different formatters.
            1 ->
                formatMinRange(maskNumbers(LocaleFormats.formatRate(actual!!, lang, unit)),
                    maskNumbers(LocaleFormats.formatMoneyForUnit(limit!!, lang, unit)), status, m)
            2 ->
                formatMinRange(maskNumbers(LocaleFormats.formatMoneyPerMinute(actual!!, lang)),
                    maskNumbers(LocaleFormats.formatMoney(limit!!, 2, lang)), status, m)
            // The actual text is wrapped in the pickupValue sentence before formatMaxRange adds
            // the comparison, so the final line is that sentence followed by "≤ max limit" or
            // similar.
            3 ->
                formatMaxRange(m.pickupValue(maskNumbers(LocaleFormats.formatQuantity(actual!!, lang, unit))),
                    maskNumbers(LocaleFormats.formatQuantity(limit!!, lang, unit)), r, m)
            4 ->
                formatMinRange(maskNumbers(LocaleFormats.formatRating(actual!!, lang)),
                    maskNumbers(LocaleFormats.formatRating(limit!!, lang)), status, m)
            5 -> {
                // detail is read as a RideType name. runCatching turns a name with no matching
                // entry into null, and the label then falls back to the raw detail, or to an empty
                // string when detail is null.
                val type = detail?.let { runCatching { RideType.valueOf(it) }.getOrNull() }
                val label = type?.label?.textFor(lang) ?: detail ?: ""
                if (pass) m.typeAllowed(label) else m.typeExcluded(label)
            }
            // toInt truncates toward zero, so 12.9 minutes is shown as 12. formatMaxRange still
            // compares the untruncated doubles.
            6 ->
                formatMaxRange(maskNumbers(LocaleFormats.formatMinutesShort(actual!!.toInt(), lang)),
                    maskNumbers(LocaleFormats.formatMinutesShort(limit!!.toInt(), lang)), r, m)
            // Both values are truncated to Int; the actual count goes straight into the countValue
            // template, and only the limit text passes through maskNumbers.
            7 ->
                formatMaxRange(m.countValue(actual!!.toInt()),
                    maskNumbers(limit!!.toInt().toString()), r, m)
            // Only pass versus not-pass matters here; no numbers are shown.
            8 -> if (pass) m.batchedAllowed else m.batchedExcluded
            9 -> if (pass) m.merchantAllowed else m.merchantExcluded(detail ?: "")
            // Same comparison as ordinal 0, but the actual amount is first wrapped in the
            // amountValue sentence.
            10 ->
                formatMinRange(m.amountValue(maskNumbers(LocaleFormats.formatMoney(actual!!, 2, lang))),
                    maskNumbers(LocaleFormats.formatMoney(limit!!, 2, lang)), status, m)
            11 -> {
                // Same lookup-and-fallback as the ride type, using ParcelSize names.
                val size = detail?.let { runCatching { ParcelSize.valueOf(it) }.getOrNull() }
                val label = size?.label?.textFor(lang) ?: detail ?: ""
                if (pass) m.sizeAllowed(label) else m.sizeExcluded(label)
            }
            // Weights use the maximum-style comparison, so equality within 1e-9 can pick the atMax
            // sentence.
            12 ->
                formatMaxRange(maskNumbers(LocaleFormats.formatKilograms(actual!!, lang)),
                    maskNumbers(LocaleFormats.formatKilograms(limit!!, lang)), r, m)
            13 -> if (pass) m.loadingHelpOk else m.loadingHelpRequired
            // Ordinals 14 and 15 ignore status and always produce the same sentence, with detail
            // shown as is.
            14 -> m.merchantAllowedDetail(detail ?: "")
            15 -> m.merchantExcludedDetail(detail ?: "")
            // This branch bypasses formatMaxRange: PASS gives "distance ≤ max limit", and every
            // other status uses distanceOverMax, with no separate near-limit wording.
            16 -> {
                val actualText = maskNumbers(LocaleFormats.formatQuantity(actual!!, lang, unit))
                val limitText = maskNumbers(LocaleFormats.formatQuantity(limit!!, lang, unit))
                if (pass) {
                    "${m.distanceValue(actualText)} ≤ ${m.maxLabel} $limitText"
                } else {
                    m.distanceOverMax(actualText, limitText)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return verdictCategory
    }

    // Branches follow the declaration order of CriterionStatus.
    private fun formatMinRange(actualText: String, limitText: String, status: CriterionStatus, m: MessageBundle) =
        when (status.ordinal) {
            0 -> "$actualText ≥ ${m.minLabel} $limitText"
            1 -> m.nearMin(actualText, limitText)
            2, 3 -> "$actualText < ${m.minLabel} $limitText"
            else -> throw NoWhenBranchMatchedException()
        }

    // Branches follow the declaration order of CriterionStatus.
    private fun formatMaxRange(actualText: String, limitText: String, r: RuleResult, m: MessageBundle): String {
        val actual = r.actual
        val limit = r.limit
        // Equality is tested on the raw doubles with a 1e-9 tolerance to absorb rounding, e.g.
        // actual 30.0 and limit 30.0 give true. A null on either side makes it false.
        val atLimit = actual != null && limit != null && abs(actual - limit) < 1e-9
        return when (r.status.ordinal) {
            0 -> "$actualText ≤ ${m.maxLabel} $limitText"
            // For status ordinal 1, an exact hit on the limit uses the single-value atMax
            // template; otherwise nearMax shows both values.
            1 -> if (atLimit) m.atMax(actualText) else m.nearMax(actualText, limitText)
            2, 3 -> "$actualText > ${m.maxLabel} $limitText"
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * There is no else branch, so every Language entry must be mapped here for this to compile;
     * each call returns the same shared bundle instance.
     */
    private fun bundleFor(lang: Language): MessageBundle = when (lang) {
        Language.FRENCH -> FRENCH
        Language.ENGLISH -> ENGLISH
        Language.SPANISH -> SPANISH
        Language.ARABIC -> ARABIC
        Language.INDIAN -> HINDI
    }

    /** Label saying which measure of the rule is unknown. */
    fun pickupLabel(pickup: PickupKind, lang: Language): String = when (pickup) {
        PickupKind.DISTANCE -> bundleFor(lang).distanceUnknown
        PickupKind.DURATION -> bundleFor(lang).durationUnknown
    }
}
