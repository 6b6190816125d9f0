// Stand-in for Play services' RemoteCall: runs a call on a connected client and completes its task.
package remote

interface RemoteCall {
    fun accept(value: Any?, exception: Any?)
}
