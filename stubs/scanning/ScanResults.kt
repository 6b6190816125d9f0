// Stand-in for the code scanner's result hand-off: the scan that the app started waits on
// [pending]; a delivered barcode completes it, and an error code fails it.
package scanning

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.barcode.common.Barcode

object ScanResults {
    @JvmField
    var pending: TaskCompletionSource<Barcode>? = null

    fun deliver(barcode: Barcode?, errorCode: Int) {
        val source = pending ?: return
        pending = null
        if (barcode != null) source.setResult(barcode) else source.setException(ApiException(Status(errorCode, "Failed to scan code.")))
    }
}
