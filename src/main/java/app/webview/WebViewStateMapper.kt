package app.webview

import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.MutableState

/**
 * Depending on [kind], returns the view held in [state] or updates the flag held in it.
 */
class WebViewStateMapper(
    private val state: MutableState<Any?>,
    private val kind: Int
) {
    operator fun invoke(arg: Any?): Any? = when (kind) {
        // Kinds 0, 2 and any unlisted kind return the held view and throw if it is null.
        0, 2 -> (state.value as View?)!!
        1 -> {
            state.value = (arg as Boolean?)!!
            Unit
        }
        // Kind 3 alone may return null.
        3 -> state.value as WebView?
        // A configuration change clears the flag.
        4 -> {
            state.value = false
            Unit
        }
        else -> (state.value as View?)!!
    }
}
