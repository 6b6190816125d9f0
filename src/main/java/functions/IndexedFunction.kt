package functions

/** Hide-list bookkeeping; index 22 asks whether an entry is the page's url entry. */
class IndexedFunction(private val index: Int) : (Any?) -> Any {
    /**
     * Gives true when the key is present, even with a null value. Anything but a Map throws.
     */
    override fun invoke(entry: Any?): Any = (entry as Map<*, *>).containsKey("url")
}
