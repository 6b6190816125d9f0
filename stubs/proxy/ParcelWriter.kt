// Stand-in for Play services' parcel helper: writes a parcelable behind a presence flag.
package proxy

import android.os.Parcel
import common.ApiRequest

object ParcelWriter {
    fun writeParcelable(parcel: Parcel, value: ApiRequest?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
