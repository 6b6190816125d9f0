/*
 * Takes the WebView out of the root view held in rootViewState, stores it in webViewState,
 * attaches the JavaScript bridge, settings and clients, flags readyState, and loads startUrl. The
 * interface and clients are set before loadUrl so the first page already sees them. When multiple
 * windows are enabled, the WebView is first handed to any pending window request.
 */
package app.webview

import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.client.AppWebViewClient
import app.config.WebAppScreen
import com.web2native.R
import androidx.compose.runtime.MutableState

/**
 * Configures the WebView found in the root view and loads the start URL.
 */
class WebViewSetup(
    private val appState: WebAppScreen,
    private val rootViewState: MutableState<Any?>,
    private val webViewState: MutableState<Any?>,
    private val context: Context,
    private val loadingState: MutableState<Any?>,
    private val readyState: MutableState<Any?>
) {
    suspend fun setup() {
        // rootViewState must already hold the inflated root view before setup runs.
        webViewState.value = (rootViewState.value as View).findViewById<WebView>(R.id.web2native_webview)

        (webViewState.value as WebView).addJavascriptInterface(appState.jsInterface!!, "WebToNativeInterface")

        (webViewState.value as WebView).settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true

            // Popup windows are allowed only when multipleWindowsEnabled is true; null counts as
            // off.
            if (appState.appConfig?.multipleWindowsEnabled == true) {
                setJavaScriptCanOpenWindowsAutomatically(true)
                setSupportMultipleWindows(true)
            }

            (webViewState.value as WebView).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            userAgentString = "Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/136.0.0 Mobile Safari/537.36"
        }

        (webViewState.value as WebView).webViewClient = AppWebViewClient(loadingState, appState, context)
        (webViewState.value as WebView).webChromeClient = AppWebChromeClient(webViewState, appState)

        (webViewState.value as WebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        CookieManager.getInstance().setAcceptThirdPartyCookies(webViewState.value as WebView?, true)
        readyState.value = true

        if (appState.appConfig?.multipleWindowsEnabled == true) {
            // A pending message carrying a WebViewTransport gets this WebView, and sendToTarget
            // then delivers it to whoever asked for the new window.
            val transport = (appState.pendingMessage?.obj) as? WebView.WebViewTransport
            if (transport != null) { transport.setWebView(webViewState.value as WebView?) }
            appState.pendingMessage?.sendToTarget()
        }

        (webViewState.value as WebView).loadUrl(appState.startUrl.toString())
    }
}
