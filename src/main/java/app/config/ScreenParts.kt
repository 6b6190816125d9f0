package app.config

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Watches the device's connection. A retry reloads the page and leaves for the main screen; it is
 * pending until that page has finished. A connection that comes back on the no-internet screen
 * asks for a retry (ScreenActionHandler 13).
 */
class InternetMonitor(private val screen: WebAppScreen) {
    @JvmField
    var pending: Boolean = false

    init {
        (screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                // Network callbacks arrive off the main thread; the navigation state is read on
                // the main thread.
                override fun onAvailable(network: Network) = screen.activity.runOnUiThread {
                    // Only the no-internet screen reacts; on any other screen a returning
                    // connection does nothing here.
                    if (screen.navigationController?.currentDestination?.route == "noInternetScreen") ScreenActionHandler(screen, 13)(null)
                }
            }
        )
    }

    /**
     * No active network gives null, which counts as not connected.
     */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean =
        (screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    fun retry() {
        // Set before the reload, so that page's finish sees the retry as pending.
        pending = true
        screen.getWebView()?.reload()
        ScreenActionHandler(screen, 14)(null)
    }
}

/** Whether the bottom bar shows (the page hides "bottom_navigation" through setVisible). */
class NavDrawer {
    @JvmField
    val bottomBarVisible = MutableStateFlow(true)

    /** The floating button over the screen. */
    @JvmField
    val initMenu = FloatingButton()

    fun setVisible(value: Boolean) {
        bottomBarVisible.value = value
    }

    /**
     * Hides the bottom bar; it is the same as setVisible(false).
     */
    fun close() = setVisible(false)
}

/** What back does when the web view has no page to go back to. */
fun interface BackNavigator {
    fun navigateBack()
}

/** A screen the back press hands itself to. */
fun interface ScreenController {
    fun handle(screen: WebAppScreen)
}

/** Sizes page scripts measure against: the header's height in page (CSS) pixels. */
class ScreenDensity(private val screen: WebAppScreen) {
    @JvmField
    val headerOffset = PageSize { (screen.topBar?.height ?: 0) / screen.activity.resources.displayMetrics.density }
}

fun interface PageSize {
    fun value(): Float
}

/** Holds the web view's updates as LiveData. */
class WebViewHolder(@JvmField val liveData: LiveData<Any>?)

class DownloadTask

class TitleState

class HeaderBar
