/*
 * Routes many unrelated callback interfaces through one object. Each constructor pairs a kind code
 * with a target, and each method casts target to the type it expects. Calling a method on an
 * adapter whose constructor stored a different target type fails with a ClassCastException. Where
 * an interface is shared, kind picks the branch: onActivityResult, get, onOpenSubMenu, onCloseMenu
 * and toString. State lives only in target, and some methods change it in place: the pointer
 * snapshot map in produceChanges and the header map in setCacheControl.
 */
package app.compat2

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstallReceiver

import com.google.android.gms.common.api.Api

import auth.TokenSource

import com.google.mlkit.vision.barcode.common.Barcode

import binder.BinderClient
import binder.BinderService

import client.ApiClientImpl
import client.ClientState
import client.ConnectingState
import client.ConnectionCallbacks
import client.ConnectionListener
import client.DualConnection

import androidx.collection.LongSparseArray

import com.google.android.gms.common.ConnectionResult
import client.ApiCall
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity
import com.web2native.MainActivity

import common.ApiRequest
import com.google.android.gms.common.internal.Preconditions

import androidx.core.view.inputmethod.InputContentInfoCompat

import content.ContentInfoSource

import delegate.AppDelegate

import androidx.emoji2.text.EmojiCompat

import fetch.Fetcher

import fragment.FragmentRegistry
import fragment.PendingResult

import graphics.ColorSource
import graphics.ColorValue

import holder.Holder

import http.HeaderSet

import javax.inject.Provider

import input.InputContentHolder
import input.InputHolder
import input.PointerChange
import input.PointerData
import input.PointerEvent
import input.PointerSnapshot

import layout.PositionMapper

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.SubMenuBuilder

import node.Locals

import androidx.profileinstaller.ProfileInstaller

import com.google.android.datatransport.runtime.dagger.internal.Factory

import proxy.ParcelWriter

import push.PushInitializer

import ref.Referent

import com.google.android.gms.common.api.internal.RemoteCall

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import ripple.ContentColors
import ripple.RippleConfig
import ripple.RippleLocals
import ripple.RippleNode

import scanner.ScanResult

import scanning.ScanResults

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.tasks.TaskCompletionSource

import textstate.FixedBoolean
import textstate.LoadCallback

import widget.MenuPresenter

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.Lock

/** Shared adapter whose behaviour is selected by [kind]; [target] holds the object it works on. */
class ObjectAdapter(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) : RemoteCall<Any?, Any?>, ProfileInstaller.DiagnosticsCallback, Factory<Any?>, ActivityResultCallback<Any?>, ClientState, ConnectionCallbacks, ColorSource, ConnectionListener, ContentInfoSource, androidx.appcompat.view.menu.MenuPresenter.Callback, MenuBuilder.Callback {

    /**
     * If EmojiCompat already reports load state 1, returns a fixed true state. Otherwise returns a
     * mutable state that starts at false and passes it, with this adapter, to a LoadCallback
     * registered on EmojiCompat, so callers watch the returned state rather than polling
     * EmojiCompat.
     */
    fun ensureInitialized(): State<Boolean> {
        val providerListener = EmojiCompat.get()

        if (providerListener.loadState == 1) {
            return FixedBoolean(true)
        }

        val future = mutableStateOf(java.lang.Boolean.FALSE)
        providerListener.registerInitCallback(LoadCallback(future, this))
        return future
    }

    /**
     * Target must be a LongSparseArray of PointerSnapshot keyed by pointer id; it carries pointer
     * history from one call to the next. Example: pointer 5 goes down at uptime 100 with no
     * snapshot, so its change reports previous uptime 100, the same position and previousDown
     * false, and a snapshot is stored. When it lifts at uptime 116, the change reports previous
     * uptime 100 and previousDown true, and the snapshot is removed.
     */
    fun produceChanges(event: InputHolder, positionMapper: PositionMapper): PointerEvent {
        val previous = target as LongSparseArray<Any>
        val pointers = event.payload as List<*>
        val changes = LongSparseArray<Any>(pointers.size)
        val size = (pointers as Collection<*>).size
        for (index in 0 until size) {
            val pointer = pointers[index] as PointerData
            val id = pointer.id
            // A null snapshot means this id has not been seen down before, so the change reports
            // no movement and a previous state of up.
            val last = previous.get(id) as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (last == null) {
                previousUptime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousUptime = last.uptime
                previousDown = last.down
                // Snapshots keep screen coordinates, and these are converted with the current
                // mapper, so the previous position is measured in the same local space as the new
                // position even if the layout moved between events.
                previousPosition = positionMapper.screenToLocal(last.screenPosition)
            }
            val changeId = pointer.id
            changes.put(
                changeId,
                PointerChange(
                    changeId,
                    pointer.uptime,
                    pointer.position,
                    pointer.down,
                    pointer.pressure,
                    previousUptime,
                    previousPosition,
                    previousDown,
                    pointer.type,
                    pointer.historical,
                    pointer.scrollDelta,
                    pointer.originalPosition,
                ),
            )
            val down = pointer.down
            // Only pointers that are still down are remembered for the next event
            if (down) {
                previous.put(id, PointerSnapshot(pointer.uptime, pointer.screenPosition, down))
            } else {
                previous.remove(id)
            }
        }
        return PointerEvent(changes, event)
    }

    override fun isEnabled(): Boolean = true

    /**
     * Turns the response code into a name for the log; a code missing from the table logs an empty
     * message. The code is always stored on the ProfileInstallReceiver target after logging.
     */
    override fun onResultReceived(responseCode: Int, diagnosticCode: Any?) {
        val resultString = when (responseCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Only these three codes are logged as errors, and for them diagnosticCode must be a
        // Throwable or null, or the cast throws.
        when (responseCode) {
            6,
            7,
            8 -> Log.e("ProfileInstaller", resultString, diagnosticCode as Throwable?)

            else -> Log.d("ProfileInstaller", resultString)
        }

        (target as ProfileInstallReceiver).resultCode = responseCode
    }

    override fun onDiagnosticReceived(code: Int, data: Any?) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Kind 10 delivers results to fragments through a FragmentRegistry. Every other kind treats
     * target as the barcode scanning delegate activity and decodes the scan result.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            10 -> {
                val activityResult = result as ActivityResult
                val manager = target as FragmentRegistry

                // Pending requests are taken oldest first, so results are matched to requests in
                // the order they were started; an empty queue only logs a warning.
                val pending = manager.pendingResults.pollFirst() as PendingResult?
                if (pending == null) {
                    Log.w("FragmentManager", "No Activities were started for result for $this")
                    return
                }

                val who = pending.who
                val requestCode = pending.requestCode
                // This local shadows the adapter's target property for the rest of the branch.
                val target = manager.store.findByWho(who)
                if (target == null) {
                    Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
                } else {
                    target.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
                }
            }

            else -> {
                val scanner = target as GmsBarcodeScanningDelegateActivity
                val activityResult = result as ActivityResult
                val data = activityResult.data

                // Success needs all three: a RESULT_OK code, a non-null intent and the barcode
                // extra. Anything else goes to the error path.
                if (activityResult.resultCode == Activity.RESULT_OK && data != null && data.hasExtra(
                        "extra_barcode_result"
                    )
                ) {
                    val barcodeBytes = data.getByteArrayExtra("extra_barcode_result")
                    Preconditions.checkNotNull(barcodeBytes)
                    val parcelableCreator = ScanResult.CREATOR
                    Preconditions.checkNotNull(parcelableCreator)
                    // The bytes are unmarshalled into a fresh parcel and rewound to position 0
                    // before the creator reads, because unmarshall leaves the position at the end.
                    // The parcel is recycled after use.
                    val parcel = Parcel.obtain()

                    parcel.unmarshall(barcodeBytes!!, 0, barcodeBytes.size)
                    parcel.setDataPosition(0)
                    val barcode = parcelableCreator.createFromParcel(parcel)
                    parcel.recycle()

                    ScanResults.deliver(Barcode(Holder(22, barcode)), 0)
                } else {
                    // The same default error code is used whether the intent is missing or has no
                    // error extra.
                    val errorCode = data?.getIntExtra(
                        "extra_error_code",
                        13,
                    ) ?: 13
                    ScanResults.deliver(null, errorCode)
                }

                // The delegate activity finishes on both the success and the error path.
                scanner.finish()
            }
        }
    }

    /**
     * While holding the client lock, replaces the client state with a new ConnectingState built
     * from the client's own fields and cancels calls through that new state. It then wakes every
     * thread waiting on the condition, so waiters see the swap only once it is complete.
     */
    override fun reconnect() {
        val client = target as ApiClientImpl

        client.lock.lock()
        try {
            client.state = ConnectingState(
                client,
                client.options,
                client.apiFlags,
                client.availability,
                client.builder,
                client.lock,
                client.context,
            )
            client.state.cancelAll()
            client.condition.signalAll()
        } finally {
            client.lock.unlock()
        }
    }

    /**
     * Disconnects each registered API client, then replaces the settings' scopes with an empty
     * set.
     */
    override fun cancelAll() {
        val client = target as ApiClientImpl

        for (callsClient in client.clients.values as Collection<Api.Client>) {
            callsClient.disconnect()
        }

        client.settings.scopes = Collections.emptySet()
    }

    /**
     * Records a success result under the connection lock and lets updateState recompute the
     * combined state from it.
     */
    override fun onConnected(bundle: Bundle?) {
        val client = target as DualConnection

        (client.lock as Lock).lock()
        try {
            client.result = ConnectionResult.RESULT_SUCCESS
            DualConnection.updateState(client)
        } finally {
            (client.lock as Lock).unlock()
        }
    }

    /**
     * Same as onConnected but stores the given result; holding the lock keeps result and state
     * from diverging between threads.
     */
    override fun setConnectionResult(result: ConnectionResult) {
        val client = target as DualConnection

        (client.lock as Lock).lock()
        try {
            client.result = result
            DualConnection.updateState(client)
        } finally {
            (client.lock as Lock).unlock()
        }
    }

    /**
     * Alternates on suspendPending. The first suspension sets the flag and forwards the cause to
     * the ApiClientImpl callbacks. The next one clears the flag and calls notifySuspended instead.
     * A third one forwards again.
     */
    override fun onSuspended(cause: Int) {
        val client = target as DualConnection
        val lock = client.lock as Lock

        lock.lock()
        try {
            if (client.suspendPending) {
                client.suspendPending = false
                DualConnection.notifySuspended(client, cause)
            } else {
                client.suspendPending = true
                (client.callbacks as ApiClientImpl).onConnectionSuspended(cause)
            }
        } finally {
            lock.unlock()
        }
    }

    override fun onConnectionResult(result: ConnectionResult, service: Api<*>, isPrimary: Boolean) = Unit

    /**
     * Always throws, so any call routed here while in this state fails at once.
     */
    override fun requireClient(client: ApiCall): ApiCall {
        throw IllegalStateException("GoogleApiClient is not connected yet.")
    }

    /**
     * Writes the ApiRequest target into a parcel from the service and sends it as transaction 1,
     * one-way and with no reply parcel. The parcel is recycled in finally even if transact throws.
     * The task gets a null result only when transact returns normally; otherwise the exception
     * propagates and the task stays open.
     */
    override fun accept(value: Any, exception: Any) {
        val taskApiCall = value as BinderClient
        val completionSource = exception as TaskCompletionSource<Any?>
        val remoteService = taskApiCall.service() as BinderService
        val getVersionRequest = target as ApiRequest

        val data = remoteService.obtainData()
        ParcelWriter.writeParcelable(data, getVersionRequest)

        try {
            remoteService.remote.transact(1, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }

        completionSource.setResult(null)
    }

    /**
     * Kind 2 returns target unchanged. Other kinds treat target as a Provider of Context and
     * return its package name, throwing NullPointerException if that is null.
     */
    override fun get(): Any? {
        when (kind) {
            2 -> return target
            else -> {
                val context = (target as Provider<*>).get() as Context
                val packageName = context.packageName
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                return packageName
            }
        }
    }

    /**
     * Leaves the menu mode unchanged while the toolbar's overflow menu is showing; otherwise asks
     * the menu to change mode.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = target as Toolbar
        val presenter = toolbar

        if (presenter != null && presenter.isOverflowMenuShowing) {
            return
        }

        menu.changeMenuMode()
    }

    override fun getFlags(): Int = (target as ContentInfo).flags

    /**
     * Resolves a colour in three steps: the node's own producer, then the colour of the
     * RippleConfig read from locals, then the local content colour. Each of the first two is used
     * only if it is not the unspecified marker.
     */
    override fun resolveLongValue(): Long {
        val spanStyle = target as RippleNode
        val spanTextUnit = spanStyle.colorProducer
        val fontSize = spanTextUnit.resolveLongValue()

        // 16L marks an unspecified value
        if (fontSize != 16L) {
            return fontSize
        }

        val model = Locals.read(spanStyle, RippleLocals.localRippleConfig) as RippleConfig?
        val resolveFontSize = model?.color
        if (resolveFontSize != null && resolveFontSize != 16L) {
            return resolveFontSize
        }

        return (Locals.read(spanStyle, ContentColors.localContentColor) as ColorValue).value
    }

    /**
     * Kind 24 passes the menu to the window callback, if there is one, and always returns true.
     * Otherwise the presenter's own root menu returns false, and any other menu is treated as a
     * submenu and forwarded, returning false when the presenter has no callback.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        when (kind) {
            24 -> {
                val actionBarView = target as AppDelegate
                val callback = actionBarView.window.callback
                callback?.onMenuOpened(108, menu)
                return true
            }
            else -> {
                val presenter = target as MenuPresenter
                return if (menu !== presenter.menu) {
                    menu as SubMenuBuilder
                    presenter.callback?.onOpenSubMenu(menu) ?: false
                } else {
                    false
                }
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    /**
     * Kind 24 hands closing to the AppDelegate. Otherwise closing a submenu first closes its root
     * menu, then the presenter callback, if set, is told.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        when (kind) {
            24 -> (target as AppDelegate).closeMenu(menu)
            else -> {
                if (menu is SubMenuBuilder) {
                    menu.rootMenu.close(false)
                }

                val presenter = target as MenuPresenter
                presenter.callback?.onCloseMenu(menu, allMenusAreClosing)
            }
        }
    }

    override fun getSource(): Int = (target as ContentInfo).source

    override fun getClip(): ClipData = (target as ContentInfo).clip

    override fun getContentInfo(): ContentInfo = target as ContentInfo

    override fun onRestoreState(bundle: Bundle?) = Unit

    override fun onChanged(value: Int) = Unit

    /**
     * Kind 3 wraps the ContentInfo's own text and kind 22 wraps the string target in angle
     * brackets; other kinds use the default object text.
     */
    override fun toString(): String = when (kind) {
        3 -> "ContentInfoCompat{${target as ContentInfo}}"
        22 -> "<${target as String}>"
        else -> super.toString()
    }

    /**
     * The key is lowercased with Locale.ROOT so the result does not depend on the device locale.
     * Any earlier Cache-Control values are replaced by a single-element list.
     */
    fun setCacheControl(value: String) {
        (target as LinkedHashMap<String, Any?>).put("Cache-Control".lowercase(Locale.ROOT), mutableListOf(value))
    }

    /**
     * Copies each entry's key and value into a new map; if two entries share a key, the one
     * iterated later wins.
     */
    constructor(value: Set<ServiceEntry>) : this(kind = 0, target = HashMap<Any?, Any?>()) {
        for (entry in value) {
            (target as HashMap<Any?, Any?>)[entry.key] = entry.value
        }
    }

    /**
     * Each header's values are copied into a new mutable list, so later edits such as
     * setCacheControl change this map without touching the HeaderSet's lists.
     */
    constructor(value: HeaderSet) : this(14, null) {
        target = LinkedHashMap<Any?, Any?>().also { headers ->
            for ((key, values) in value.headerMap) {
                headers[key] = values.toMutableList()
            }
        }
    }

    /**
     * Holds the referent only weakly, so this adapter does not keep it from being collected.
     */
    constructor(value: Referent) : this(18, WeakReference(value))

    constructor(
        value: MainActivity,
        oneSignalAppId: String,
        iamFetcher: Fetcher,
        jwtTokenFetcher: TokenSource,
        pushSubscriptionIdProvider: Fetcher,
        expiringAuthToken: Boolean?,
    ) : this(17, PushInitializer(value, oneSignalAppId, iamFetcher, jwtTokenFetcher, pushSubscriptionIdProvider, expiringAuthToken))

    /**
     * Opens the named preferences file with mode 0, which is the private mode, and keeps it as the
     * kind 25 target.
     */
    constructor(activity: MainActivity) : this(25, activity.getSharedPreferences("biometricAuthSecret", 0))

    constructor(text: EditText) : this(9, InputHolder(text))

    /**
     * On API 25 and above the target is an InputContentInfoCompat; on older versions it is an
     * InputContentHolder built from the same values plus 3.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) : this(5, kotlin.run {
        val builder = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoCompat(uri, description, linkUri)
        } else {
            InputContentHolder(uri, description, linkUri, 3)
        }
        builder
    })

    /**
     * Only the TypedArray is kept, as the kind 26 target.
     */
    constructor(
        resources: Resources,
        attrs: Resources.Theme?,
        attrsId: TypedArray,
    ) : this(26, attrsId)

    // Kind 16 starts without a target; every other kind starts with an empty LongSparseArray<Any>
    constructor(kind: Int) : this(kind, null) {
        if (kind != 16) {
            target = LongSparseArray<Any>()
        }
    }

    constructor(info: ContentInfo) : this(3, info)

    companion object {
        // Uses -1 as the default, so a missing attribute returns null; an attribute whose real
        // pixel size is -1 also reads as null.
        fun readDimensionOrNull(adapter: ObjectAdapter, array: TypedArray, index: Int): Int? {
            val value = array.getDimensionPixelSize(index, -1)
            if (value == -1) return null
            return value
        }
    }
}
