/*
 * Tests for how a module spec drives field extraction from a screen tree: detecting an offer
 * screen, pulling fields by regex, and reporting which required fields are missing. The spec
 * helper builds a valid ModuleSpec whose defaults pass validation, so each test can override one
 * argument to break one rule. The screen helper always adds a clickable Accept node, which the
 * detect rule matches. Price parsing and OCR text correction are checked separately, and then
 * against the extractor.
 */
package app.extract

import app.offers.Platform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FieldExtractorTest {
    /**
     * The selector matches node text by regex, and its anyOf list is empty; a selector with
     * neither of these is rejected when built.
     */
    private fun sel(text: String) = NodeSelector(textMatches = Regex(text), anyOf = arrayListOf())

    /**
     * The TRIP_MIN spec reads hours from majorGroup 1 and minutes from group 2. PICKUP_MIN is
     * extracted but not required.
     */
    private fun spec(
        required: Set<FieldKey> = setOf(FieldKey.PRICE, FieldKey.TRIP_KM),
        extract: Map<FieldKey, List<FieldSpec>> = mapOf(
            FieldKey.PRICE to listOf(FieldSpec(Regex("\\$([\\d.,]+)"), FieldType.PRICE, group = 1)),
            FieldKey.TRIP_KM to listOf(FieldSpec(Regex("([\\d.]+) km trip"), FieldType.KM, group = 1)),
            FieldKey.PICKUP_MIN to listOf(FieldSpec(Regex("(\\d+) min away"), FieldType.MINUTES, group = 1)),
            FieldKey.TRIP_MIN to listOf(FieldSpec(Regex("(\\d+) h (\\d+) min"), FieldType.MINUTES, group = 2, majorGroup = 1)),
        ),
        reveals: Map<CaptureSession, NodeSelector> = emptyMap(),
        packageNames: Set<String> = setOf("com.example.driver"),
    ) = ModuleSpec(
        platform = Platform.entries.first(), version = "1.0.0", minAppVersion = "1.0.0",
        packageNames = packageNames, detect = Rules(anyOf = listOf(sel("Accept"))),
        extract = extract, required = required, requiredAnyOf = arrayListOf(),
        actions = emptyMap(), reveals = reveals, tripEnd = null, tripStart = null, accepted = null,
        presence = null, screenshot = null, requestNotification = null, earningsToday = null,
    )

    /**
     * Detection depends on the Accept node, so every screen built here counts as an offer screen.
     */
    private fun screen(vararg texts: String) =
        ScreenNode(children = texts.map { ScreenNode(text = it) } + ScreenNode(text = "Accept", clickable = true))

    @Test
    fun readsPriceAndFiguresFromTheScreen() {
        // Tracing the regexes: "$12.50" gives group 1 "12.50", so 12.5; "7.4 km trip" gives 7.4;
        // "3 min away" gives 3; "1 h 5 min" gives 1 hour and 5 minutes, so 65.
        val result = FieldExtractor(spec()).resolve(screen("\$12.50", "3 min away", "7.4 km trip", "1 h 5 min"))
        val fields = (result as ParsedOffer).fields
        assertEquals(12.5, fields.price, 1e-9)
        assertEquals(7.4, fields.tripKm!!, 1e-9)
        assertEquals(3, fields.pickupMin)
        assertEquals(65, fields.tripMin)
    }

    @Test
    fun screensWithoutAnOfferOrWithMissingFields() {
        val extractor = FieldExtractor(spec())
        // The price is on screen, but with no Accept node the detect rule fails, so the result is
        // NoOffer and not MissingFields.
        assertEquals(NoOffer, extractor.resolve(ScreenNode(children = listOf(ScreenNode(text = "\$12.50")))))
        // Here the screen is detected and the price found, so the result names exactly the one
        // required key that was absent.
        assertEquals(MissingFields(setOf(FieldKey.TRIP_KM)), extractor.resolve(screen("\$12.50")))
    }

    @Test
    fun specsAndSelectorsAreValidatedWhenBuilt() {
        assertThrows(IllegalArgumentException::class.java) { NodeSelector(anyOf = arrayListOf()) }
        // This required set differs from the default only by lacking PRICE, and it is rejected.
        assertThrows(IllegalArgumentException::class.java) { spec(required = setOf(FieldKey.TRIP_KM)) }
        // A spec must name at least one package.
        assertThrows(IllegalArgumentException::class.java) { spec(packageNames = emptySet()) }
        assertThrows(IllegalArgumentException::class.java) {
            // Every required key needs at least one FieldSpec; empty lists are rejected.
            spec(extract = mapOf(FieldKey.PRICE to emptyList(), FieldKey.TRIP_KM to emptyList()))
        }
        // A reveal needs an action with the same key.
        assertThrows(IllegalArgumentException::class.java) {
            spec(reveals = mapOf(CaptureSession.entries.first() to sel("More")))
        }
    }

    @Test
    fun pricesAreParsedAndOcrTextIsCorrected() {
        // "1 234,50 $" parses with a space as the thousands separator and a comma as the decimal
        // mark, giving 1234.5.
        assertEquals(1234.5, PriceParser.parsePrice("1 234,50 $")!!, 1e-9)
        assertEquals(12.5, PriceParser.parsePrice("12,5")!!, 1e-9)
        // With more than one dot, the dots are read as thousands separators: 1.234.567 gives
        // 1234567.
        assertEquals(1234567.0, PriceParser.parsePrice("1.234.567 $")!!, 1e-9)
        // Correction applies only under the node with this class name; the plain tree checked
        // below is left alone.
        val ocr = ScreenNode(className = "zenrobex.Ocr", children = listOf(
            ScreenNode(text = "S12.50"), ScreenNode(text = "\$l2.5O"), ScreenNode(text = "\$1250"), ScreenNode(text = "32 km")))
        val fixed = PriceTextCorrector.correctTree(ScreenNode(children = listOf(ocr)), Screenshot(2, 1))
        // The expected fixes: a leading S becomes $; l becomes 1 and O becomes 0; "$1250" becomes
        // "$12.50", with two decimals; "32 km" becomes "3.2 km".
        assertEquals(listOf("\$12.50", "\$12.50", "\$12.50", "3.2 km"), fixed.children[0].children.map { it.text })
        // Text outside an OCR subtree is left as it is.
        val plain = ScreenNode(children = listOf(ScreenNode(text = "S12.50")))
        assertEquals("S12.50", PriceTextCorrector.correctTree(plain, Screenshot(2, 1)).children[0].text)
        // The extractor sees the uncorrected "S12.50", which the "$" price regex does not match,
        // so PRICE is missing.
        assertTrue(FieldExtractor(spec()).resolve(screen("S12.50", "7.4 km trip")) is MissingFields)
    }
}
