/*
 * One piece of text that OCR found on a screenshot, with its box on screen when the recognizer gave
 * one. TextBlockRectMapper makes one per recognized line; filterOcrBlocks (OfferStore.kt) turns them
 * into the nodes of a "zenrobex.Ocr" tree for the extractor.
 */
package app.offer2

import app.extract.NodeBounds

data class OcrWord(
    val text: String,
    val bounds: NodeBounds?,
)
