/*
 * Both branches read the item, which throws for an index out of range, and then return null. The
 * kind value therefore changes nothing about the result.
 */
package app.support2

/** Content type lookup for list items: reads the item at the index and reports no content type. */
class ItemAccessor(
    private val kind: Int,
    private val items: List<SupportListItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (kind) {
        0 -> {
            items[index]
            null
        }

        else -> {
            items[index]
            null
        }
    }
}
