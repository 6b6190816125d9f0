// Stand-in for the code scanner's barcode source: ML Kit's Barcode reads the scanned result
// through it. Kind is the source's kind (22, a scanned parcel).
package holder

import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import scanner.ScanResult

class Holder(@JvmField val kind: Int, value: Any?) : BarcodeSource {
    private val result = value as ScanResult

    override fun getFormat() = result.format
    override fun getValueType() = result.valueType
    override fun getRawBytes() = result.rawBytes
    override fun getRawValue() = result.rawBytes?.let { String(it) }
    override fun getDisplayValue() = result.displayValue
    override fun getBoundingBox() = null
    override fun getCornerPoints() = null
    override fun getCalendarEvent() = null
    override fun getContactInfo() = null
    override fun getDriverLicense() = null
    override fun getEmail() = null
    override fun getGeoPoint() = null
    override fun getPhone() = null
    override fun getSms() = null
    override fun getUrl() = null
    override fun getWifi() = null
}
