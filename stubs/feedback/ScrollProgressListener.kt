// Stand-in for the library scroll progress listener interface that AppHelpers implements (as a no-op).
package feedback

interface ScrollProgressListener {
    fun onScrollProgress(axis: Int, current: Int, max: Int, percentScrolled: Int)
}
