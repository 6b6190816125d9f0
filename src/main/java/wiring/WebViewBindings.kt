package wiring

import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import app.config.WebAppScreen
import com.web2native.MainActivity

/** What a web view of the screen is wired to. */
class WebViewBindings {
    /**
     * Every field starts null. jsInterface is typed Any, so any bridge object fits.
     */
    var screen: WebAppScreen? = null
    var activity: MainActivity? = null
    var chromeClient: WebChromeClient? = null
    var webViewClient: WebViewClient? = null
    var downloadListener: DownloadListener? = null
    /**
     * Holds whatever object is wired in as the page bridge.
     */
    var jsInterface: Any? = null
}
