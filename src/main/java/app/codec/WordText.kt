/*
 * Prepares a sample line of an offer screen for display word by word: the words of
 * WordConfig.hidden are dropped, and each phrase of WordConfig.highlighted is kept as one word
 * (its inner spaces become no-break spaces), so a value such as "4.2 km" is not split in two.
 */
package app.codec

/** Words left out of a sample line, and phrases kept together as one word. */
data class WordConfig(
    val hidden: List<String>,
    val highlighted: List<String>,
)

/** [text] with the hidden words removed and each highlighted phrase joined into one word. */
fun formatLine(text: String, config: WordConfig): String {
    var line = text
    for (phrase in config.highlighted) {
        if (phrase.isBlank() || !phrase.contains(' ')) continue
        line = line.replace(phrase, phrase.replace(' ', '\u00a0'))
    }
    if (config.hidden.isEmpty()) return line
    return line.split(' ').filter { word -> config.hidden.none { it.equals(word, ignoreCase = true) } }.joinToString(" ")
}
