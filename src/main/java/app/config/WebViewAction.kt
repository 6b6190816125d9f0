/*
 * Runs one of three UI actions chosen by an integer code and casts target to the type that code
 * expects. Code 0 sets the screen's status bar flag from flag. Code 1 clears the WebView's cache,
 * history and form data, switches it to no-cache loading and reloads only when flag is true. Any
 * other code sets or clears FLAG_SECURE on the activity window.
 */
package app.config

import android.view.WindowManager
import com.web2native.MainActivity

class WebViewAction(val action: Int, val target: Any, val flag: Boolean) : Runnable {
    override fun run() {
        when (this.action) {
            0 -> {
                val host = this.target as BridgeHost
                if (this.flag) {
                    host.screen._statusBarFlags.setFlag(true)
                } else {
                    host.screen._statusBarFlags.setFlag(false)
                }
            }

            1 -> {
                val screen: WebAppScreen = (this.target as BridgeHost).screen
                screen.getWebView()!!.clearCache(true)
                screen.getWebView()!!.clearHistory()
                screen.getWebView()!!.clearFormData()
                screen.getWebView()!!.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE)
                if (this.flag) {
                    screen.getWebView()!!.reload()
                }
            }

            else -> {
                val activity = this.target as MainActivity
                if (this.flag) {
                    activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
    }

    /**
     * The two-argument constructor always selects action 1, the cache-clearing branch, with the
     * host as target.
     */
    constructor(host: BridgeHost, flag: Boolean) : this(1, host, flag)
}
