// Stand-in for Compose's translation helper: hands the responses, keyed by virtual view id, to the view host.
package compat

import android.util.LongSparseArray
import views.ViewHost

object SparseArrayCallbacks {
    fun deliver(host: ViewHost, responses: LongSparseArray<*>) = host.onTranslationResponses(responses)
}
