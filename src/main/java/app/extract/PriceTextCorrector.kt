/*
 * Repairs OCR text in a ScreenNode tree. It walks each branch down to the first OCR node, then
 * sends the text of that node and all its descendants through a fixed chain of regex replacements.
 * Letter lookalikes are turned into digits first, so the later decimal passes see real digits.
 * Price and distance decimals are restored only when the stored rule gives a digit count, and
 * formatValue rebuilds each matched amount.
 */
package app.extract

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

    fun correctTree(root: ScreenNode, rule: Screenshot?): ScreenNode {
        // Once an OCR node is reached, its whole subtree is corrected, including children that are
        // not OCR nodes; a null rule leaves both counts null, so only the lookalike passes run.
        if (root.isOcrNode) {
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
            var text = sCurrencyPattern.replace(raw) { "\$" }
            text = dollarAmountPattern.replace(text) { match ->
                match.groupValues[1] + match.groupValues[2].replace(Regex("[lI|]"), "1").replace(Regex("[oO]"), "0")
            }
            text = digitLookalikePattern.replace(text, "1")
            text = oLookalikePattern.replace(text, "0")
            text = minutesUnitPattern.replace(text, "1")
            if (priceDecimals != null) {
                // The current text is kept because the lambda looks past each match in that
                // same string.
                val scanned = text
                text = dollarPricePattern.replace(text) { match ->
                    val prefix = match.groupValues[1]
                    // A bare "$" counts only when no letter or digit follows the match; a match
                    // at the very end of the text also counts.
                    val afterDollar = prefix == "$" &&
                        scanned.getOrNull(match.range.last + 1)?.isLetterOrDigit() != true
                    // With max 2, "$1250" at the end of the text becomes "$12.50"; "$ 12" has
                    // prefix "$ ", so afterDollar is false and it becomes "$ ?".
                    prefix + formatValue(priceDecimals, match.groupValues[2], match.groupValues[3], afterDollar)
                }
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
