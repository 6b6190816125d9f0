// Stand-in for the library event listener interface that AppHelpers implements (as a no-op).
package events

interface EventListener {
    fun onEvent(type: Int, extra: Any?)
}
