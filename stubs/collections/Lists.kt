// Stand-ins for the Kotlin list helpers the code names: a mutable copy of a collection, and a
// mutable list of the given strings.
package collections

object ListCopier {
    fun copy(values: Collection<*>): MutableList<Any?> = values.toMutableList()
}

object ListFactory {
    fun newList(values: Array<String>): MutableList<String> = values.toMutableList()
}
