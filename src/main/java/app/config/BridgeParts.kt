package app.config

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.compose.runtime.mutableStateOf
import com.web2native.MainActivity
import java.net.URL
import java.util.function.Predicate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The status bar's state that the page sets: hidden by the page, and its flag. */
class StatusBarFlags {
    /**
     * Starts false: the page has hidden nothing yet.
     */
    @JvmField
    val visible = mutableStateOf(false)

    @JvmField
    val flag = mutableStateOf(false)

    fun setFlag(value: Boolean) {
        flag.value = value
    }
}

/** A floating button's shown state. */
class FloatingButton {
    /**
     * Starts true, so the button shows until hide() is called.
     */
    @JvmField
    val visible = mutableStateOf(true)

    fun hide() {
        visible.value = false
    }
}

/** Hide-list bookkeeping: an entry is removed when the wrapped function answers true for it. */
class PredicateAdapter(private val kind: Int, private val function: (Any?) -> Any) : Predicate<Map<String, String>> {
    /**
     * The wrapped function must return a Boolean; any other result throws ClassCastException.
     */
    override fun test(entry: Map<String, String>): Boolean = function(entry) as Boolean
}

/** Hides what the page named, on the main thread: 26 the header, 27 the floating action menu, 28 the side ad panels, else the secondary navigation. */
class BridgeUiRunnable(private val host: BridgeHost, private val kind: Int) : Runnable {
    override fun run() {
        val screen = host.screen
        when (kind) {
            // Each target may be null; a screen without it is left as it is.
            26 -> screen.header?.visibility = View.GONE
            27 -> screen.floatingActionMenu?.visibility = View.GONE
            28 -> {
                screen.leftPanel?.visibility = View.GONE
                screen.rightPanel?.visibility = View.GONE
            }
            else -> screen.secondaryNavigation?.visibility = View.GONE
        }
    }
}

/** Fetches a page's text with the screen's request headers; a page fetched before comes from the cache. */
class PageLoader(private val cache: MutableMap<String, String>, private val screen: WebAppScreen, private val kind: Int) {
    /**
     * Cached by the exact URL string. A failed fetch throws and caches nothing; only the network
     * work runs on IO.
     */
    suspend fun load(url: String): String = cache[url] ?: withContext(Dispatchers.IO) {
        URL(url).openConnection().run {
            // Headers must be set before getInputStream connects; setting them after connecting
            // throws IllegalStateException.
            screen.headers?.forEach(::setRequestProperty)
            // Kotlin's reader() decodes as UTF-8 whatever charset the server names.
            getInputStream().use { it.reader().readText() }
        }
    }.also { cache[url] = it }
}

/** Downloads the file the page names into Downloads, named by its address and extension, titled with its text. */
class FileDownloadTask(
    private val url: String,
    private val activity: MainActivity,
    private val extension: String?,
    private val text: String?,
    private val screen: WebAppScreen,
) : Runnable {
    override fun run() {
        val name = URLUtil.guessFileName(url, null, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(text ?: name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        // The page's headers and the web view's cookies go along, so a download behind a login
        // uses the same session.
        screen.headers?.forEach(request::addRequestHeader)
        // When the URL has no cookies, no Cookie header is added.
        CookieManager.getInstance().getCookie(url)?.let { request.addRequestHeader("Cookie", it) }
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
