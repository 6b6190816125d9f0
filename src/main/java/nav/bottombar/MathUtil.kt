package nav.bottombar

import app.config.WebAppScreen

/** Loads pages in the screen's web view, always with the configured request headers. */
object MathUtil {
    /**
     * Without configured headers an empty map is passed, so the header-taking overload is always
     * used.
     */
    fun loadUrl(screen: WebAppScreen, url: String) {
        screen.getWebView()?.loadUrl(url, screen.headers ?: emptyMap())
    }

    /** The intent handler's name for [loadUrl] (it imports this object as LinkOpener). */
    fun open(screen: WebAppScreen, url: String) = loadUrl(screen, url)

    /**
     * coerceIn throws IllegalArgumentException when min is greater than max.
     */
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /** With no URL the site's own address is loaded. */
    fun load(screen: WebAppScreen, url: String?) {
        loadUrl(screen, url ?: screen.baseUrl)
    }
}
