/*
 * A module's settings for text read from a screenshot (OCR): how many fraction digits prices and
 * distances carry, so PriceTextCorrector can put back a lost decimal point. Null leaves it alone.
 */
package app.extract

data class Screenshot(
    val priceDecimals: Int?,
    val distanceDecimals: Int?,
)
