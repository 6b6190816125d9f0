package web

import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import app.config.BridgeHost
import app.config.WebAppScreen
import com.web2native.MainActivity

/** The main web view's clients and its page bridge, which it adds to the page as WebToNativeInterface. */
class WebViewHelper(screen: WebAppScreen, activity: MainActivity) {
    /**
     * Read once at construction, so later client changes are not seen. Null when the screen has no
     * web view.
     */
    @JvmField
    val chromeClient: WebChromeClient? = screen.webView?.webChromeClient

    @JvmField
    val webViewClient: WebViewClient? = screen.webView?.webViewClient

    @JvmField
    val downloadListener: DownloadListener? = null

    @JvmField
    val jsInterface: BridgeHost = BridgeHost(screen, activity)

    init {
        // Runs after jsInterface is set, since init follows declaration order. The page sees the
        // interface from its next load.
        screen.webView?.addJavascriptInterface(jsInterface, "WebToNativeInterface")
    }
}
