package app.webview

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.config.ScreenActionHandler
import app.config.WebAppScreen
import com.web2native.R
import kotlinx.coroutines.launch
import webclient.ClientState

/** The main web view's chrome client: load progress ends the splash screen (kind 8) and starts the media check (kind 10). */
class ChromeClient(private val dataObject: WebAppScreen, private val clientState: ClientState) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Both kinds run on every progress step, not only at 100, and kind 8 runs first.
        ScreenActionHandler(dataObject, 8)(newProgress)
        ScreenActionHandler(dataObject, 10)(newProgress)
    }

    /**
     * With multiple windows on, a window the page opens is a new web view that WebViewSetup sets up
     * and hands to the page's message; it goes on top of the web view stack.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // An unset setting counts as off. Returning false tells WebView that no window was
        // created.
        if (dataObject.appConfig.multipleWindowsEnabled != true) return false
        dataObject.pendingMessage = resultMsg
        val window = WebView(view.context).apply { id = R.id.web2native_webview }
        val state = { value: Any? -> mutableStateOf(value) }
        // The view is pushed below at once. Its setup runs later on the activity's lifecycle scope
        // and is cancelled if the activity is destroyed first.
        dataObject.hostActivity.lifecycleScope.launch {
            WebViewSetup(dataObject, state(window), state(null), view.context, state(false), state(false)).setup()
        }
        dataObject.webViewContainer?.addWebView(window, true)
        return true
    }
}

/** The chrome client of a web view that WebViewSetup sets up: closing its window pops it off the web view stack. */
class AppWebChromeClient(private val webViewState: MutableState<Any?>, private val appState: WebAppScreen) : WebChromeClient() {
    override fun onCloseWindow(window: WebView) {
        webViewState.value = null
        appState.popState()
    }
}

/** Ends the double-back window: the next back press starts it again instead of closing the app. */
class DoubleBackReset(private val state: MutableState<Any?>, private val kind: Int) : Runnable {
    override fun run() {
        state.value = false
    }
}

/** Loads the URL that waited for the page bridge to be ready. */
fun loadPendingUrl(screen: WebAppScreen) {
    val url = screen.pendingUrl ?: return
    // The URL is cleared before loading, so a second call loads nothing.
    screen.pendingUrl = null
    nav.bottombar.MathUtil.loadUrl(screen, url)
}

fun finishInit(screen: WebAppScreen) {
    screen.isInitialized = true
}
