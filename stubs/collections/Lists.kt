// Stand-ins for the Kotlin collection helpers the code names: a mutable copy of a collection, a
// mutable list of the given strings, and a map of one entry.
package collections

object ListCopier {
    fun copy(values: Collection<*>): MutableList<Any?> = values.toMutableList()
}

object ListFactory {
    fun newList(values: Array<String>): MutableList<String> = values.toMutableList()
}

object MapFactory {
    fun of(entry: Pair<String, String>): Map<String, String> = mapOf(entry)
}
