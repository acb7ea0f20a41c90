/*
 * Groups two kinds of callbacks under one (Any?) -> Any? type, chosen by variant. Variants 0 to 18
 * build verdict phrases from a String or an Int. Variants 19 to 25 convert the value they receive.
 * Variant 26 and above configure the builder they are given and return Unit, so they are used only
 * for their side effect. Variant 27 creates a new instance with variant 28, so nested popUpTo
 * configuration runs through this same class.
 */
package app.messages

import app.json.JsonBuilder
import app.navigation.NavOptions
import app.navigation.PopUpToBuilder
import app.ranges.Interval
import app.text.TextMatch
import java.time.LocalDate

/** Localized verdict texts plus small shared callbacks; [variant] selects which one runs. */
public class LocalizedRuleFormatter(@JvmField public val variant: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (variant) {
            // Phrases here mix French (0, 3, 11, 15, 16), plain labels (17, 18) and escaped text.
            // Each branch casts value first, so a null or wrongly typed argument throws.
            0 -> (value as String) + ", ta limite exacte"
            1 -> "\u0926\u0942\u0930\u0940 " + (value as String)
            // Expects an Int, which is put before the fixed suffix.
            2 -> (value as Int).toString() + " \u0938\u094d\u091f\u0949\u092a"
            3 -> "Destination dans la zone \u00e9vit\u00e9e \u00ab " + (value as String) + " \u00bb"
            4 -> (value as String) + ", \u0920\u0940\u0915 \u0906\u092a\u0915\u0940 \u0938\u0940\u092e\u093e \u092a\u0930"
            5 ->
                "\u0928\u094d\u092f\u0942\u0928\u0924\u092e " + (value as String) +
                    " \u0915\u0940 \u091c\u093e\u0901\u091a \u0928\u0939\u0940\u0902 \u0939\u0941\u0908"
            6 ->
                "\u0905\u0927\u093f\u0915\u0924\u092e " + (value as String) +
                    " \u0915\u0940 \u091c\u093e\u0901\u091a \u0928\u0939\u0940\u0902 \u0939\u0941\u0908"
            7 -> (value as String) + " \u092a\u094d\u0930\u0915\u093e\u0930 \u0938\u094d\u0935\u0940\u0915\u093e\u0930\u094d\u092f"
            8 ->
                (value as String) +
                    " \u092a\u094d\u0930\u0915\u093e\u0930 \u0906\u092a\u0915\u0947 \u0928\u093f\u092f\u092e\u094b\u0902 \u0938\u0947 \u092c\u093e\u0939\u0930"
            9 -> (value as String) + " \u0906\u0915\u093e\u0930 \u0938\u094d\u0935\u0940\u0915\u093e\u0930\u094d\u092f"
            10 ->
                (value as String) +
                    " \u0906\u0915\u093e\u0930 \u0906\u092a\u0915\u0947 \u0928\u093f\u092f\u092e\u094b\u0902 \u0938\u0947 \u092c\u093e\u0939\u0930"
            11 -> "Zone " + (value as String) + " privil\u00e9gi\u00e9e"
            12 ->
                (value as String) +
                    " \u0906\u092a\u0915\u0940 \u091f\u093e\u0932\u0928\u0947 \u0935\u093e\u0932\u0940 \u0938\u0942\u091a\u0940 \u092e\u0947\u0902 \u0939\u0948"
            13 ->
                "\u0917\u0902\u0924\u0935\u094d\u092f \u091f\u093e\u0932\u0947 \u0917\u090f \u0915\u094d\u0937\u0947\u0924\u094d\u0930 \u201c" +
                    (value as String) + "\u201d \u092e\u0947\u0902 \u0939\u0948"
            14 -> "\u092a\u0938\u0902\u0926\u0940\u0926\u093e \u0915\u094d\u0937\u0947\u0924\u094d\u0930: " + (value as String)
            15 -> "min " + (value as String) + " non v\u00e9rifi\u00e9"
            16 -> "max " + (value as String) + " non v\u00e9rifi\u00e9"
            17 -> "Tip " + (value as String)
            18 -> "Pickup " + (value as String)
            // Variants 19 and 21 run identical code, as do 22 and 23.
            19 -> io.sentry.hints.j.o((value as TextMatch).content())
            // Gives two lowercase hex digits for the byte. Java's formatter treats a negative Byte
            // as unsigned, so 10 becomes "0a" and -1 becomes "ff".
            20 -> "%02x".format(value as Byte)
            21 -> io.sentry.hints.j.o((value as TextMatch).content())
            22 -> (value as TextMatch).value()
            23 -> (value as TextMatch).value()
            // Returns a Boolean that is true when the Interval is not empty, so this variant can
            // act as a predicate.
            24 -> !(value as Interval).isEmpty()
            // Returns a new LocalDate one day later. LocalDate rolls month and year over, so the
            // last day of a month becomes the first of the next.
            25 -> (value as LocalDate).plusDays(1L)
            26 -> {
                (value as NavOptions).launchSingleTop = true
                Unit
            }
            27 -> {
                (value as NavOptions).popUpTo(0, LocalizedRuleFormatter(28))
                Unit
            }
            28 -> {
                (value as PopUpToBuilder).inclusive = true
                Unit
            }
            else -> {
                // Remaining variants require a JsonBuilder. Both flags are switched on in the
                // caller's builder, which is changed in place.
                val builder = value as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                Unit
            }
        }
}
