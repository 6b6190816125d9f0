package webstack

import android.webkit.WebView
import com.web2native.web_view.CustomWebViewContainer

/** Ends a slide: kind 0 takes the web view out of the container. */
class ContainerAction(private val container: CustomWebViewContainer, private val webView: WebView, private val kind: Int) : Runnable {
    override fun run() {
        // Removing a view that is not a child does nothing, so a second run is harmless.
        container.removeView(webView)
    }
}

/**
 * No members, so an instance holds no state.
 */
class WebViewPool
