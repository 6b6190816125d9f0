package nav.bottombar

import android.webkit.URLUtil
import app.config.WebAppScreen

object UrlUtil {
    /** Only web addresses (http, https) are loaded in the web view. */
    fun shouldLoad(screen: WebAppScreen, url: String): Boolean = URLUtil.isNetworkUrl(url)

    /** The address without scheme, "www." and trailing slashes, so that such variants compare equal. */
    fun normalize(url: String): String = url.trim().substringAfter("://").removePrefix("www.").trimEnd('/')
}
