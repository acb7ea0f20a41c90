/*
 * Holds one choice's label, selection flag, optional platform and verdict, and the callback to run
 * when it is chosen.
 */
package app.mileage3

import app.offers.Platform
import app.offers.Verdict

class SelectableItem(
    val label: String,
    val selected: Boolean,
    val platform: Platform? = null,
    val verdict: Verdict? = null,
    val onSelect: () -> Unit
)
