package app.config

import android.content.Context
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.web2native.web_view.CustomWebViewContainer

/**
 * The screen's root around the web view container: pulling down reloads the shown web view, when
 * refresh is enabled (UrlMatchCoroutine) and the page is scrolled to its top.
 */
class RootLayout(context: Context) : SwipeRefreshLayout(context) {
    private val shown get() = children.filterIsInstance<CustomWebViewContainer>().firstOrNull()?.currentWebView

    init {
        // Returning true blocks the pull, so refresh starts only at the page's top; with no web
        // view, the pull is allowed.
        setOnChildScrollUpCallback { _, _ -> shown?.canScrollVertically(-1) == true }
        setOnRefreshListener {
            shown?.reload()
            // Cleared at once, so the spinner does not wait for the reload to finish.
            isRefreshing = false
        }
    }
}
