// Stand-in for the Compose view host that takes virtual view translation responses.
package views

import android.util.LongSparseArray

fun interface ViewHost {
    fun onTranslationResponses(responses: LongSparseArray<*>)
}
