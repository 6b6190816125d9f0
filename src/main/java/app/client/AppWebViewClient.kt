package app.client

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.WebAppScreen
import state.MutableIntValue

/** The web view client of a web view that WebViewSetup sets up: it keeps the loading flag. */
class AppWebViewClient(private val loadingState: MutableIntValue, private val appState: WebAppScreen, private val context: Context) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        loadingState.value = true
    }

    override fun onPageFinished(view: WebView, url: String?) {
        loadingState.value = false
    }
}
