// Stand-in for the library's shared marker value that an event sink keeps with each key.
package core

class ThreadKeys private constructor() {
    companion object {
        @JvmField
        val INSTANCE = ThreadKeys()
    }
}
