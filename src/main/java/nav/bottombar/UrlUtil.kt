package nav.bottombar

import android.net.Uri
import android.webkit.URLUtil
import app.config.WebAppScreen

object UrlUtil {
    /** Only web addresses (http, https) are loaded in the web view. */
    fun shouldLoad(screen: WebAppScreen, url: String): Boolean = URLUtil.isNetworkUrl(url)

    /** The address without scheme, "www." and trailing slashes, so that such variants compare equal. */
    fun normalize(url: String): String = url.trim().substringAfter("://").removePrefix("www.").trimEnd('/')

    /** [s] without a leading [prefix] (a deep link without the app's scheme). */
    fun stripPrefix(prefix: String, s: String): String = s.removePrefix(prefix)
}

/** Links that an intent may open: those that name a scheme (http:, tel:, mailto:, ...); a bare address such as "example.com/page" does not. */
object LinkChecker {
    /**
     * An empty string has no scheme either and is refused.
     */
    fun isAllowed(screen: WebAppScreen, url: String): Boolean = Uri.parse(url).scheme != null
}
