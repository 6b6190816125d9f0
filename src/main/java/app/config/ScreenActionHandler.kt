/*
 * Serves as a one-argument callback for a WebAppScreen whose branch is picked by the kind fixed at
 * construction, casting the argument to the type that branch expects. Branches pass barcodes and
 * bridge commands to the BridgeHost, build and cache the top bar and left panel, colour the system
 * bars, react to page progress and configuration changes, and route between splash, main and
 * no-internet screens. Kinds 3 to 6 return a view or a ScreenDisposable; all others return Unit.
 */
package app.config

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.effects.ScreenDisposable
import app.webview.WebViewRefresher
import nav.bottombar.MathUtil
import nav.bottombar.OnboardingHelper
import nav.bottombar.PurchaseUtil
import nav.bottombar.ScreenHolder
import nav.bottombar.StatusBarUtil
import nav.bottombar.UrlUtil
import org.json.JSONObject

class ScreenActionHandler(private val state: WebAppScreen, private val kind: Int) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                // A non-String argument throws ClassCastException; with no bridgeHost the value is
                // dropped.
                val barcodeData = obj as String
                state.bridgeHost?.sendBarcodeValue(barcodeData)
            }
            1 -> {
                val webView = obj as WebView
                state.webViewState.value = webView
            }
            2 -> {
                val stateArg = state
                val rootConfig = stateArg.getAppConfig()
                val bool = rootConfig?.hideStatusBar == true
                // The first path needs API 30 or later and a visible status bar; otherwise the
                // compat path runs. Colours come from ScreenHolder.current's config, default to
                // white, and the two helpers take them in opposite order.
                if (!bool && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val color3 = ScreenHolder.current?.getAppConfig()?.navBarColor ?: "#FFFFFF"
                    val color4 = ScreenHolder.current?.getAppConfig()?.statusBarColor ?: "#FFFFFF"
                    StatusBarUtil.applyBarColors(color4, color3, stateArg.hostActivity)
                } else {
                    val activity = stateArg.activity
                    val color5 = ScreenHolder.current?.getAppConfig()?.navBarColor ?: "#FFFFFF"
                    val color6 = ScreenHolder.current?.getAppConfig()?.statusBarColor ?: "#FFFFFF"
                    StatusBarUtil.applyBarColorsCompat(activity, color5, color6, true)
                }
            }
            3 -> {
                val rootLayout = state.rootLayout
                // rootLayout must be set before this kind is called, or `!!` throws.
                return rootLayout!!
            }
            4 -> {
                val context = obj as Context
                val stateContext = state
                // Built once from the first Context passed in and reused afterwards, so later
                // contexts are ignored; it spans the full width and wraps its height.
                if (stateContext.leftPanel == null) {
                    val panel = FrameLayout(context)
                    panel.id = View.generateViewId()
                    panel.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    stateContext.leftPanel = panel
                }
                val leftPanel = stateContext.leftPanel
                return leftPanel!!
            }
            5 -> {
                val context = obj as Context
                val stateContext = state
                // Created lazily in the same way as the left panel, as a full-width
                // RelativeLayout.
                if (stateContext.topBar == null) {
                    val bar = RelativeLayout(context)
                    bar.id = View.generateViewId()
                    val barParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    bar.layoutParams = barParams
                    stateContext.topBar = bar
                }
                val topBar = stateContext.topBar
                return topBar!!
            }
            6 -> {
                val disposable = ScreenDisposable(8, state)
                return disposable
            }
            7 -> {
                val configuration = obj as Configuration
                val webView = state
                WebViewRefresher.refresh(webView)
            }
            8 -> {
                val progress = (obj as Int).toDouble()
                val state2 = state
                val splashDelay = state2.getAppConfig()?.splashDelay
                // A missing config or splashDelay throws at `!!`. Example: with splashDelay 80,
                // progress 79 does nothing and 80 or more continues.
                if (progress >= splashDelay!!) {
                    val navigationController = state2.navigationController
                    val currentScreen = navigationController?.currentBackStackEntry?.destination?.route
                    if (currentScreen == "splashScreen" && WebViewRefresher.isSplashPending) {
                        // Clearing the flag first means later progress reports on the splash route
                        // skip this block, so the splash step and the ad run once per set flag.
                        WebViewRefresher.isSplashPending = false
                        WebViewRefresher.showSplash(state2)
                        // The ad is shown only when both adLoader and its activityData exist.
                        state2.adLoader?.activityData?.show(state2.hostActivity)
                    }
                }
            }
            9 -> {
                val configuration = obj as Configuration
                val webView = state
                // While the screen is not ready, configuration changes keep the navigation drawer
                // hidden.
                if (!webView.isReady) {
                    webView.navDrawer.setVisible(false)
                }
            }
            10 -> {
                val progress = obj as Int?
                if (progress == 100) {
                    val webView = state
                    // The script is injected only at progress 100 and only when media checks are
                    // enabled; a null config throws at `!!`.
                    if (webView.getAppConfig()!!.enableMediaCheck == true) {
                        val mangaRead = webView.getWebView()
                        // The script gives every video and audio element play and pause handlers
                        // that record the last one used in mediaElement, and reruns on each
                        // document click to cover elements added later.
                        mangaRead?.evaluateJavascript("var mediaElement;mediaCheck();document.onclick = function(){    mediaCheck();};function mediaCheck(){    for(var i = 0; i < document.getElementsByTagName('video').length; i++){        var media = document.getElementsByTagName('video')[i];        media.onplay = function(){            mediaElement = this;        };        media.onpause = function(){            mediaElement = this;        };    }    for(var i = 0; i < document.getElementsByTagName('audio').length; i++){        var media = document.getElementsByTagName('audio')[i];        media.onplay = function(){            mediaElement = this;        };        media.onpause = function(){            mediaElement = this;        };    }}", null)
                    }
                }
            }
            11 -> {
                val url = obj as String?
                if (url != null) {
                    val webView = state
                    // appUrl is updated before the load starts; a null URL leaves both untouched.
                    webView.appUrl = url
                    MathUtil.loadUrl(webView, url)
                }
            }
            12 -> {
                val command = obj as JSONObject?
                if (command != null) {
                    val bridgeHost = state.bridgeHost
                    bridgeHost?.dispatch(command)
                }
            }
            13 -> {
                val dismiss = obj as String?
                val failUrl = state.internetMonitor
                // Retries only while connected and when no retry is already pending.
                if (failUrl.isConnected() && !failUrl.pending) {
                    failUrl.retry()
                }
            }
            else -> {
                val data = obj as String?
                val monitor = state
                if (monitor.internetMonitor.isConnected()) {
                    if (data != null) {
                        val cacheResponse = monitor.getWebView()
                        // Exact string comparison, so a null WebView or any URL that differs even
                        // slightly from the current one triggers a load.
                        if (data != cacheResponse?.url) {
                            val shouldStart = UrlUtil.shouldLoad(monitor, data)
                            if (shouldStart) {
                                MathUtil.loadUrl(monitor, data)
                            } else {
                                // The download tab's own w2n:// address fails the check and still
                                // loads here.
                                MathUtil.loadUrl(monitor, data)
                            }
                        }
                    }
                    // Example: onboarding due and nothing purchased gives true and stays off the
                    // main screen; a hard paywall with a purchase gives false and goes to
                    // mainScreen.
                    val userAgentResult = (OnboardingHelper.shouldShowOnboarding(monitor) || PurchaseUtil.isHardPaywall(monitor)) && !PurchaseUtil.isPurchased(monitor)
                    if (userAgentResult) {
                        // reading the lateinit property fails fast when it was never set
                        monitor.inAppPurchaseUtil
                    } else {
                        val navigationController = monitor.navigationController
                        // The screen left (splash or no internet) leaves the back stack, so back on the
                        // main screen reaches the app's own back handling.
                        if (navigationController != null) {
                            navigationController.navigate("mainScreen") { popUpTo(navigationController.graph.id) { inclusive = true } }
                        }
                    }
                } else {
                    val navigationController = monitor.navigationController
                    if (navigationController != null) {
                        // Popping up to the graph id inclusive empties the back stack, so back has
                        // no earlier screen to return to.
                        navigationController.navigate("noInternetScreen") { popUpTo(navigationController.graph.id) { inclusive = true } }
                    }
                }
            }
        }
        return Unit
    }
}
