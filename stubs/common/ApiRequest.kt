// Stand-in for a Play services request parcelable: a named request written to its parcel.
package common

import android.os.Parcel
import android.os.Parcelable

class ApiRequest(@JvmField val name: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}
