package webview

import android.webkit.WebView
import app.config.WebAppScreen

/** Asks the web view's own client whether it takes a link itself; when it doesn't, the caller loads the link in the app. */
class WebUrlHandler(screen: WebAppScreen) {
    /**
     * The String overload is deprecated but still called. True means the client took the link.
     */
    @Suppress("DEPRECATION")
    fun handleUrl(view: WebView, url: String): Boolean = view.webViewClient.shouldOverrideUrlLoading(view, url)
}
