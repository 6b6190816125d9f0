package app.webview

import android.graphics.Color
import app.config.ScreenActionHandler
import app.config.WebAppScreen

/** The splash screen's end and the web view's refresh. */
object WebViewRefresher {
    /** True from each start until the splash screen has been left. */
    @JvmStatic
    var isSplashPending: Boolean = true

    /** After a configuration change the page is loaded again. */
    fun refresh(screen: WebAppScreen) {
        screen.getWebView()?.reload()
    }

    /** Colours the status bar with the page's theme colour. */
    fun applyTheme(screen: WebAppScreen) {
        // parseColor throws IllegalArgumentException on a theme colour it can't read.
        screen.activity.window.statusBarColor = Color.parseColor(screen.getThemeColor().value)
    }

    /** Ends the splash screen: to the main screen when online (loading appUrl if it is another page), else to the no-internet screen. */
    fun showSplash(screen: WebAppScreen) {
        ScreenActionHandler(screen, 14)(screen.appUrl)
    }
}

/** Leaves the splash screen, once. */
object AppLauncher {
    fun launch(screen: WebAppScreen) {
        if (WebViewRefresher.isSplashPending) {
            // The flag is cleared before showSplash, so any later launch does nothing until
            // MainActivity.onCreate sets it again.
            WebViewRefresher.isSplashPending = false
            WebViewRefresher.showSplash(screen)
        }
    }
}
