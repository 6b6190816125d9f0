// Stand-ins for Play services' binder plumbing: a connected client that hands out its service, and
// the service proxy that makes request parcels for its remote binder.
package binder

import android.os.IBinder
import android.os.Parcel

fun interface BinderClient {
    fun service(): Any
}

class BinderService(@JvmField val remote: IBinder, private val descriptor: String) {
    fun obtainData(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }
}
