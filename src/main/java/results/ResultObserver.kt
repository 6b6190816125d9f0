package results

import androidx.activity.result.ActivityResultCallback

/** Receives a permission answer; the system keeps the grant, so nothing more is done here. */
class ResultObserver(private val kind: Int) : ActivityResultCallback<Boolean> {
    /**
     * Granted or denied, the answer is dropped here.
     */
    override fun onActivityResult(result: Boolean) {}
}
