/*
 * Turns one value into a fixed verdict phrase chosen by variant, so a single function type can
 * stand in for many one-argument text builders. Most variants cast value to String and attach a
 * fixed prefix or suffix. Variants 10 and 16 cast to Int instead. A null or wrongly typed value
 * throws ClassCastException. Any variant not matched, including negatives and numbers above 28,
 * falls through to the else branch.
 */
package app.messages

/** Builds short localized verdict texts; [variant] selects which text is produced. */
public class LocalizedMessageFormatter(@JvmField public val variant: Int) : (Any?) -> Any? {
    /**
     * The branch is picked on every call and nothing is cached, so one instance can be reused for
     * any number of values.
     */
    override fun invoke(value: Any?): Any? =
        when (variant) {
            // Branches mix languages: 5, 15 and 23 are French phrases among Spanish neighbours.
            // Concatenation order decides whether value leads or follows the fixed text.
            0 -> (value as String) + ", justo en tu l\u00edmite"
            1 -> "m\u00edn. " + (value as String) + " sin verificar"
            2 -> "m\u00e1x. " + (value as String) + " sin verificar"
            3 -> "Tipo " + (value as String) + " aceptado"
            4 -> "Tipo " + (value as String) + " excluido por tus reglas"
            5 -> "Taille " + (value as String) + " accept\u00e9e"
            6 -> "Tama\u00f1o " + (value as String) + " aceptado"
            7 -> "Tama\u00f1o " + (value as String) + " fuera de tus reglas"
            8 -> (value as String) + " est\u00e1 en tu lista de comercios a evitar"
            9 -> "Destino en la zona evitada \u00ab" + (value as String) + "\u00bb"
            // Only counts above 1 get the plural s. For example, 1 gives "1 arrêt" and 3 gives "3
            // arrêts", while 0 or a negative count also stays singular.
            10 -> {
                val count = value as Int
                count.toString() + " arr\u00eat" + (if (count > 1) "s" else "")
            }
            11 -> "Zona preferida: " + (value as String)
            12 -> "\u0625\u0643\u0631\u0627\u0645\u064a\u0629 " + (value as String)
            13 -> "\u0627\u0644\u0627\u0633\u062a\u0644\u0627\u0645 " + (value as String)
            14 -> "\u0627\u0644\u0645\u0633\u0627\u0641\u0629 " + (value as String)
            15 -> "Taille " + (value as String) + " hors de tes r\u00e8gles"
            // Unlike variant 10, the Int is appended as is, with no plural handling.
            16 -> "\u0627\u0644\u062a\u0648\u0642\u0641\u0627\u062a: " + (value as Int)
            // Variants 17 and 25 put value before the escaped text. 26 and the branches around it
            // put it after.
            17 -> (value as String) + "\u060c \u0639\u0646\u062f \u062d\u062f\u0643 \u062a\u0645\u0627\u0645\u064b\u0627"
            18 ->
                "\u0644\u0645 \u064a\u064f\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u062d\u062f \u0627\u0644\u0623\u062f\u0646\u0649 " +
                    (value as String)
            19 ->
                "\u0644\u0645 \u064a\u064f\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u062d\u062f \u0627\u0644\u0623\u0642\u0635\u0649 " +
                    (value as String)
            20 -> "\u0627\u0644\u0646\u0648\u0639 " + (value as String) + " \u0645\u0642\u0628\u0648\u0644"
            21 ->
                "\u0627\u0644\u0646\u0648\u0639 " + (value as String) +
                    " \u0645\u0633\u062a\u0628\u0639\u062f \u062d\u0633\u0628 \u0642\u0648\u0627\u0639\u062f\u0643"
            22 -> "\u0627\u0644\u062d\u062c\u0645 " + (value as String) + " \u0645\u0642\u0628\u0648\u0644"
            23 -> (value as String) + " est dans ta liste \u00e0 \u00e9viter"
            24 ->
                "\u0627\u0644\u062d\u062c\u0645 " + (value as String) +
                    " \u062e\u0627\u0631\u062c \u0642\u0648\u0627\u0639\u062f\u0643"
            25 ->
                (value as String) +
                    " \u0641\u064a \u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0645\u062a\u0627\u062c\u0631 \u0627\u0644\u062a\u064a \u062a\u062a\u062c\u0646\u0628\u0647\u0627"
            26 ->
                "\u0627\u0644\u0648\u062c\u0647\u0629 \u0641\u064a \u0627\u0644\u0645\u0646\u0637\u0642\u0629 \u0627\u0644\u0645\u062a\u062c\u0646\u064e\u0651\u0628\u0629 \u00ab" +
                    (value as String) + "\u00bb"
            27 -> "\u0645\u0646\u0637\u0642\u0629 \u0645\u0641\u0636\u0644\u0629: " + (value as String)
            28 -> "\u091f\u093f\u092a " + (value as String)
            else -> "\u092a\u093f\u0915\u0905\u092a " + (value as String)
        }
}
