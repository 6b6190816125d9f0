package app.client

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.config.WebAppScreen

/** The web view client of a web view that WebViewSetup sets up: it keeps the loading flag. */
class AppWebViewClient(private val loadingState: MutableState<Any?>, private val appState: WebAppScreen, private val context: Context) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // Set at every page start, so each new navigation shows loading again.
        loadingState.value = true
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // The state holds Any?, so readers must treat the value as a Boolean.
        loadingState.value = false
    }
}
