// Stand-in for the library clock interface that AppHelpers implements: time since boot.
package clock

interface ElapsedClock {
    fun elapsedRealtime(): Long
}
