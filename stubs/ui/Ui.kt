// Stand-ins for the library host whose handler runs dispatched work, the callback it dispatches
// to, and the dispatched task.
package ui

import android.os.Handler

class HostActivity(@JvmField val dispatcher: Handler)

fun interface Callback {
    fun onDispatch(host: HostActivity)
}

class DispatchTask(private val callback: Callback, private val host: HostActivity) : Runnable {
    override fun run() = callback.onDispatch(host)
}
