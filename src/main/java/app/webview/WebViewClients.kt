package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import app.config.ScreenActionHandler
import app.config.WebAppScreen
import state.MutableIntValue
import webclient.ClientState

/** The main web view's chrome client: load progress ends the splash screen (kind 8) and starts the media check (kind 10). */
class ChromeClient(private val dataObject: WebAppScreen, private val clientState: ClientState) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        ScreenActionHandler(dataObject, 8)(newProgress)
        ScreenActionHandler(dataObject, 10)(newProgress)
    }
}

/** The chrome client of a web view that WebViewSetup sets up: closing its window lets the view go. */
class AppWebChromeClient(private val webViewState: MutableIntValue, private val appState: WebAppScreen) : WebChromeClient() {
    override fun onCloseWindow(window: WebView) {
        webViewState.value = null
    }
}

/** Ends the double-back window: the next back press starts it again instead of closing the app. */
class DelayedFinish(private val state: MutableIntValue, private val kind: Int) : Runnable {
    override fun run() {
        state.value = false
    }
}

/** Loads the URL that waited for the page bridge to be ready. */
fun backend(screen: WebAppScreen) {
    val url = screen.pendingUrl ?: return
    screen.pendingUrl = null
    nav.bottombar.MathUtil.loadUrl(screen, url)
}

fun finishInit(screen: WebAppScreen) {
    screen.isInitialized = true
}
