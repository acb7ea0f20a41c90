/*
 * Repairs OCR text in a ScreenNode tree. It walks each branch down to the first OCR node, then
 * sends the text of that node and all its descendants through a fixed chain of regex replacements.
 * Letter lookalikes are turned into digits first, so the later decimal passes see real digits.
 * Price and distance decimals are restored only when the stored rule gives a digit count, and
 * formatValue rebuilds each matched amount.
 */
package app.extract

import app.text.MatchLambda

object PriceTextCorrector {

    val sCurrencyPattern = Regex("(?<![\\p{L}\\p{N}$])S(?=\\d{1,4}[.,]\\d{2}(?![\\d.,]))")

    val dollarAmountPattern = Regex("(\\$\\s?)([0-9lI|oO][0-9lI|oO.,]*)")

    val digitLookalikePattern = Regex("(?<=\\d)[lI|]|[lI|](?=\\d)")

    val oLookalikePattern =
        Regex("(?<=\\d)[oO](?=[\\d.,]|$)|(?<=[\\d.,])[oO](?=\\d)|(?<![\\p{L}\\d])[oO](?=[.,]\\d)")

    val minutesUnitPattern =
        Regex("(?<![\\p{L}\\d])[lI|](?=\\s?(?:mins?|min|km|mi|hrs?|h)(?!\\p{L}))")

    val dollarPricePattern = Regex("(\\$\\s?)(\\d+)(?:[.,](\\d+))?(?![\\d.,])")

    val dollarSuffixPattern = Regex("(?<![\\d.,])(\\d+)(?:[.,](\\d+))?(\\s?\\$)")

    val distanceKmMiPattern = Regex("(?<![\\d.,])(\\d+)(?:[.,](\\d+))?(?=\\s?(?:km|mi)(?!\\p{L}))")

    fun correctTree(root: ScreenNode, rule: StoredRuleResult?): ScreenNode {
        // Once an OCR node is reached, its whole subtree is corrected, including children that are
        // not OCR nodes; a null rule leaves both counts null, so only the lookalike passes run.
        if (root.isOcrNode()) {
            return correctTreeWithBounds(root, rule?.priceDecimals, rule?.distanceDecimals)
        }
        return root.copy(
            children = root.children.map { child ->
                correctTree(child, rule)
            },
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun correctTreeWithBounds(node: ScreenNode, priceDecimals: Int?, distanceDecimals: Int?): ScreenNode {
        val corrected: String? = node.text?.let { raw ->
            var text = sCurrencyPattern.replace(raw, MatchLambda(7) as (MatchResult) -> CharSequence)
            text = dollarAmountPattern.replace(text, MatchLambda(8) as (MatchResult) -> CharSequence)
            text = digitLookalikePattern.replace(text, "1")
            text = oLookalikePattern.replace(text, "0")
            text = minutesUnitPattern.replace(text, "1")
            if (priceDecimals != null) {
                // The current text goes into extra because case 0 looks past each match in that
                // same string.
                text = dollarPricePattern.replace(
                    text,
                    CaseDispatchLambda(
                        caseId = 0,
                        captured = priceDecimals,
                        extra = text,
                    ) as (MatchResult) -> CharSequence,
                )
                text = dollarSuffixPattern.replace(text, CorrectionLambda(priceDecimals, 0) as (MatchResult) -> CharSequence)
            }
            if (distanceDecimals != null) {
                text = distanceKmMiPattern.replace(text, CorrectionLambda(distanceDecimals, 1) as (MatchResult) -> CharSequence)
            }
            text
        }
        return (node.copy(
            text = corrected,
            children = node.children.map { child ->
                correctTreeWithBounds(child, priceDecimals, distanceDecimals)
            },
        ))
    }

    /**
     * Rebuilds an amount that should carry [max] fraction digits; a whole number longer than [max]
     * gets the decimal point put back, a fraction of the wrong length gives "?".
     */
    fun formatValue(max: Int, whole: String, frac: String, afterDollar: Boolean): String = when {
        // With max 2, "7" after a bare dollar stays "7", "1250" with no fraction becomes "12.50",
        // and "12" with fraction "5" gives "?".
        frac.length == 0 && afterDollar && whole.length <= max -> whole
        frac.length == 0 && max > 0 && whole.length > max ->
            "${whole.dropLast(max)}.${whole.takeLast(max)}"

        // When max is 0, any fraction gives "?", and an empty fraction reaches the last branch and
        // keeps whole; a non-dollar "12" with max 2 also gives "?".
        frac.length != 0 || max != 0 -> if (frac.length == max) {
            whole + "." + frac
        } else {
            "?"
        }

        else -> whole
    }
}
