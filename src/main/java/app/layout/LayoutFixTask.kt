package app.layout

import android.view.ViewGroup
import android.webkit.WebView

/** After the web view was laid out at its content's height, it fills its parent again. */
class LayoutFixTask(private val kind: Int, private val webView: WebView) : Runnable {
    override fun run() {
        // Reassigning layoutParams makes the view request a new layout.
        webView.layoutParams = webView.layoutParams.also { it.height = ViewGroup.LayoutParams.MATCH_PARENT }
    }
}
