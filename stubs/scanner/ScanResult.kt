// Stand-in for the code scanner device's result parcel: the scanned barcode's format, value type,
// raw bytes and display value, as the scanner writes them into its result intent.
package scanner

import android.os.Parcel
import android.os.Parcelable

class ScanResult(
    @JvmField val format: Int,
    @JvmField val valueType: Int,
    @JvmField val rawBytes: ByteArray?,
    @JvmField val displayValue: String?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(format)
        dest.writeInt(valueType)
        dest.writeByteArray(rawBytes)
        dest.writeString(displayValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScanResult> {
            override fun createFromParcel(source: Parcel) =
                ScanResult(source.readInt(), source.readInt(), source.createByteArray(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<ScanResult>(size)
        }
    }
}
