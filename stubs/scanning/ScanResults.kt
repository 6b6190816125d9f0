// Stand-in for the code scanner's result hand-off (the scanner device can't run here): a delivered
// barcode goes to the listener the app gave it; a scan that ended with an error code is only logged.
package scanning

import android.util.Log
import com.google.mlkit.vision.barcode.common.Barcode

object ScanResults {
    @JvmField
    var listener: ((Barcode) -> Unit)? = null

    fun deliver(barcode: Barcode?, errorCode: Int) {
        if (barcode != null) listener?.invoke(barcode) else Log.w("ScanResults", "Failed to scan code: $errorCode")
    }
}
