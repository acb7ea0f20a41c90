/*
 * Adapts a two-argument field setter into a one-argument callback bound to a fixed key.
 */
package app.consent.ui2

import app.extract.FieldKey

internal class ForwardingStringFunction(
    private val target: (FieldKey, String) -> Unit,
    private val key: FieldKey,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        target(key, value)
    }
}
