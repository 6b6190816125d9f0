// Stand-in for the library scroll limit listener interface that AppHelpers implements (as a no-op).
package scrolling

interface ScrollLimitListener {
    fun onScrollLimit(axis: Int, start: Int, end: Int, animate: Boolean)
}
