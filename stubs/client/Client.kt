// Stand-ins for Play services' Google API client internals: the client with its lock, state and
// connected API clients, its connecting state, the callbacks a state gets, and the two-client
// connection whose suspensions come in pairs.
package client

import android.content.Context
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.internal.BaseImplementation
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

typealias ApiCall = BaseImplementation.ApiMethodImpl<*, *>

/** A state of the API client: what connect, disconnect, calls and connection events do in it. */
interface ClientState {
    fun reconnect()
    fun cancelAll()
    fun requireClient(client: ApiCall): ApiCall

    /** Disconnecting; true when the client may then drop its state. */
    fun isEnabled(): Boolean = true
    fun onRestoreState(bundle: Bundle?) = Unit
    fun onChanged(value: Int) = Unit
    fun onConnectionResult(result: ConnectionResult, service: Api<*>, isPrimary: Boolean) = Unit
}

interface ConnectionCallbacks {
    fun onConnected(bundle: Bundle?)
    fun onSuspended(cause: Int)
}

interface ConnectionListener {
    fun setConnectionResult(result: ConnectionResult)
}

class ClientSettings(@JvmField var scopes: Set<Scope>)

class ApiClientImpl(
    @JvmField val context: Context,
    @JvmField val clients: Map<Any, Api.Client>,
    @JvmField val settings: ClientSettings,
    private val callbacks: GoogleApiClient.ConnectionCallbacks,
    @JvmField val options: Any? = null,
    @JvmField val apiFlags: Any? = null,
    @JvmField val availability: Any? = null,
    @JvmField val builder: Any? = null,
) {
    @JvmField val lock: Lock = ReentrantLock()
    @JvmField val condition: Condition = lock.newCondition()
    lateinit var state: ClientState

    fun onConnectionSuspended(cause: Int) = callbacks.onConnectionSuspended(cause)
}

/** The state while connecting: calls wait in a queue, and cancelling drops them and disconnects every API client. */
class ConnectingState(
    private val client: ApiClientImpl,
    options: Any?,
    apiFlags: Any?,
    availability: Any?,
    builder: Any?,
    private val lock: Lock,
    context: Context,
) : ClientState {
    private val queued = ArrayList<ApiCall>()

    override fun reconnect() = Unit

    override fun cancelAll() = lock.withLock {
        queued.clear()
        client.clients.values.forEach { it.disconnect() }
    }

    override fun requireClient(client: ApiCall): ApiCall = client.also { lock.withLock { queued.add(it) } }
}

/**
 * A connection made of two clients. Its result decides its state, and a suspension is reported
 * once both clients have been suspended.
 */
class DualConnection(private val callbacksClient: ApiClientImpl, private val listener: (state: ConnectionResult?, suspendedCause: Int?) -> Unit) {
    @JvmField val lock: Any = ReentrantLock()
    @JvmField var result: ConnectionResult? = null
    @JvmField var suspendPending = false
    @JvmField val callbacks: Any = callbacksClient

    companion object {
        @JvmStatic
        fun updateState(connection: DualConnection) = connection.listener(connection.result, null)

        @JvmStatic
        fun notifySuspended(connection: DualConnection, cause: Int) = connection.listener(null, cause)
    }
}
