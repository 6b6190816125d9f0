package webclient

import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.WebAppScreen
import app.webview.UrlMatchCoroutine

/** Shared by the main web view's two clients. */
class ClientState

/** The main web view's client: a finished page makes the bridge ready and sets the refresh switch for its URL. */
class PageClient(private val dataObject: WebAppScreen, private val clientState: ClientState) : WebViewClient() {
    /**
     * Called on the main thread once each page finishes.
     */
    override fun onPageFinished(view: WebView, url: String?) {
        dataObject.internetMonitor.pending = false
        // A null URL is published as an empty string, so observers never receive null.
        dataObject.webViewBridge.stateUpdates.value = url.orEmpty()
        UrlMatchCoroutine(dataObject).invokeSuspend()
    }
}
