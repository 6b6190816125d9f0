// Stand-in for the library reset listener interface that AppHelpers implements (as a no-op).
package extras

interface ResetListener {
    fun onReset()
}
