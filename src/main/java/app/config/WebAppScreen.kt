/*
 * Builds and holds one web-based app screen. Construction colours the system bars from config,
 * creates and configures the main WebView inside an inflated container, copies the web view
 * helper's clients into WebViewBindings, wraps the container in a pre-measured full-screen
 * RootLayout, registers a camera contract when enabled and derives custom request headers. Config
 * and the current WebView sit in Compose MutableState holders, so the appConfig and webView
 * getters read the latest value. Initializers run in declaration order, so code reading appConfig
 * must follow appConfigState. Many nullable fields and alias getters exist for other classes to
 * share, and popState slides back through the container's web view stack.
 */
package app.config

import ads.AdLoader
import analytics.AnalyticsTracker
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import app.webview.UrlMatchCoroutine
import billing.BillingHandler
import binding.ScreenBinding
import com.web2native.AppAutoLaunchUtil
import com.web2native.MainActivity
import com.web2native.OrufyConnectHandlerUtil
import com.web2native.web_view.CustomWebViewContainer
import contracts.ScreenContract
import events.EventSink
import events.WebViewBridge
import events.WebViewCallback
import events.WebViewStore
import androidx.navigation.NavHostController
import notifications.NotificationHelper
import observers.ScreenObserver
import permissions.PermissionHelper
import results.ResultObserver
import scripts.ScriptInjector
import session.SessionStore
import tracking.EventTracker
import web.JsBridge
import web.NavigationHelper
import web.WebViewHelper
import webstack.ContainerAction
import webstack.WebViewPool
import nav.bottombar.StatusBarUtil
import nav.bottombar.WebViewHelper as WebViewSetup
import webclient.ClientState
import wiring.WebViewBindings

/**
 * Construction runs every property initializer and init block top to bottom in one pass;
 * afterwards the screen owns its main WebView, container, root layout and helpers, while most
 * nullable fields stay null until other classes assign them.
 */
class WebAppScreen(context: MainActivity, activityContext: MainActivity, appConfigData: AppConfigData) {

    @JvmField
    var createWindowMessage: Message? = null

    @JvmField
    var fileUtil: DeviceInfoUtil? = null

    @JvmField
    var savedUrl: String? = null

    @JvmField
    var cameraUtil: DeviceInfoUtil? = null

    @JvmField
    var stateKey: String? = null

    @JvmField
    var billingHandler: BillingHandler? = null

    @JvmField
    var navigationController: NavHostController? = null

    @JvmField
    var galleryUtil: DeviceInfoUtil? = null

    @JvmField
    var locationUtil: DeviceInfoUtil? = null

    @JvmField
    var notificationUtil: DeviceInfoUtil? = null

    @JvmField
    var jsBridge: JsBridge? = null

    @JvmField
    var downloadUtil: DeviceInfoUtil? = null

    @JvmField
    var shareUtil: DeviceInfoUtil? = null

    @JvmField
    var printUtil: DeviceInfoUtil? = null

    @JvmField
    var mainContent: FrameLayout? = null

    @JvmField
    var contactsUtil: DeviceInfoUtil? = null

    @JvmField
    var rightPanel: FrameLayout? = null

    @JvmField
    var analyticsTracker: AnalyticsTracker? = null

    @JvmField
    var downloadTask: DownloadTask? = null

    @JvmField
    var microphoneUtil: DeviceInfoUtil? = null

    @JvmField
    var titleState: TitleState? = null

    @JvmField
    var headerBar: HeaderBar? = null

    @JvmField
    var biometricUtil: DeviceInfoUtil? = null

    @JvmField
    var scannerUtil: DeviceInfoUtil? = null

    @JvmField
    var screenBinding: ScreenBinding? = null

    /**
     * The connectHandler property's getter and setter and getConnectHandler all go through this
     * one field.
     */
    @JvmField
    var orufyConnectHandler: OrufyConnectHandlerUtil? = null

    @JvmField
    var crashTracker: AnalyticsTracker? = null

    @JvmField
    var clipboardUtil: DeviceInfoUtil? = null

    @JvmField
    var calendarUtil: DeviceInfoUtil? = null

    @JvmField
    var paymentUtil: DeviceInfoUtil? = null

    var locationHelper: Any? = null

    @JvmField
    var isInitialized: Boolean = false

    @JvmField
    var notificationHelper: NotificationHelper? = null

    @JvmField
    var permissionHelper: PermissionHelper? = null

    @JvmField
    var pendingRequestCode: Int = 0

    @JvmField
    var webViewPool: WebViewPool? = null

    @JvmField
    var reviewUtil: DeviceInfoUtil? = null

    @JvmField
    var pendingUrl: String? = null

    @JvmField
    var hapticsUtil: DeviceInfoUtil? = null

    @JvmField
    var localCacheRequested: Boolean? = null

    @JvmField
    var flashlightUtil: DeviceInfoUtil? = null

    @JvmField
    var permissionUtil: DeviceInfoUtil? = null

    @JvmField
    var savedInstanceState: Bundle? = null

    @JvmField
    var lastUrl: String? = null

    @JvmField
    var webViewCallback: WebViewCallback? = null

    @JvmField
    var deepLinkUtil: DeviceInfoUtil? = null

    @JvmField
    var pushUtil: DeviceInfoUtil? = null

    @JvmField
    var rootContainer: RelativeLayout? = null

    @JvmField
    var overlayContainer: RelativeLayout? = null

    @JvmField
    var pageTitle: String? = null

    @JvmField
    var autoLaunchUtil: AppAutoLaunchUtil? = null

    /**
     * activity and contextActivity both hold the first constructor argument, while hostActivity
     * holds the second, which is used for bar colouring, contract registration, the web view
     * helper and as lifecycle owner.
     */
    @JvmField
    val activity: MainActivity = context

    @JvmField
    val hostActivity: MainActivity = activityContext

    @JvmField
    val contextActivity: MainActivity = context

    /**
     * Wraps the config passed in; the appConfig getter reads it with !!, so storing null here
     * makes every later config read throw.
     */
    @JvmField
    val appConfigState: MutableState<AppConfigData?> = mutableStateOf(appConfigData)

    @JvmField
    var currentIndex: Int = -1

    @JvmField
    var currentScreen: Any = "splashScreen"

    @JvmField
    var initialUrl: String = ""

    /**
     * Evaluated once during construction: it works only because appConfigState is initialized
     * above, throws if the config's websiteUrl is null, and is the URL the main WebView is
     * configured with.
     */
    @JvmField
    var baseUrl: String = appConfig?.websiteUrl!!

    /**
     * Empty until the last init block stores the main WebView; webView, webView() and getWebView()
     * all read this holder.
     */
    @JvmField
    val webViewState: MutableState<WebView?> = mutableStateOf(null)

    @JvmField
    val webViewBridge: WebViewBridge = WebViewBridge()

    @JvmField
    var closeAppOnBackPressed: Boolean = true

    @JvmField
    var shouldExitOnBackPress: Boolean = true

    @JvmField
    var isFirstLoad: Boolean = true

    @JvmField
    var showSplashScreen: Boolean = true

    init {
        context.applicationInfo.loadLabel(context.packageManager).toString()
        lazy(ActivityActionHandler(this, 1))
    }

    @JvmField
    var savedState: Boolean = true

    @JvmField
    var canGoBack: Boolean = true

    @JvmField
    var allowFileAccess: Boolean = true

    @JvmField
    var isOnline: Boolean = true

    @JvmField
    val cameraRequestCode: Int = 101

    @JvmField
    val galleryRequestCode: Int = 102

    @JvmField
    val fileRequestCode: Int = 102

    @JvmField
    val locationRequestCode: Int = 103

    @JvmField
    val permissionRequestCode: Int = 200

    @JvmField
    val notificationRequestCode: Int = 1003

    init {
        mutableStateOf<Any?>(null)
        mutableStateOf<Any?>(null)
    }

    /**
     * Gets this screen mid-construction: helper, webViewContainer and the other vals assigned in
     * the last init block are still unset when EventTracker's constructor runs.
     */
    @JvmField
    val eventTracker: EventTracker = EventTracker(this)

    @JvmField
    val lastKnownUrl: MutableState<Any?> = mutableStateOf(null)

    @JvmField
    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    val sessionStore: SessionStore = SessionStore()

    /**
     * These vals have no initializer and are each assigned once in the last init block.
     */
    @JvmField
    val helper: NavigationHelper

    @JvmField
    val webViewContainer: CustomWebViewContainer?

    @JvmField
    val webViewHelper: WebViewHelper

    @JvmField
    val webViewStore: WebViewStore

    @JvmField
    val bindings: WebViewBindings

    @JvmField
    val scriptInjector: ScriptInjector

    @JvmField
    val eventSink: EventSink

    @JvmField
    var keepScreenOn: Boolean

    @JvmField
    val rootLayout: RootLayout

    @JvmField
    val viewFactory: ScreenViewFactory

    /**
     * Null when the config lists no custom headers; otherwise a map, possibly empty, from header
     * name to resolved value.
     */
    @JvmField
    val headers: Map<String, String>?

    // Members that the start, back and web view helper code reads under these names.
    var connectHandler: OrufyConnectHandlerUtil?
        @JvmName("connectHandlerValue") get() = orufyConnectHandler
        set(value) {
            orufyConnectHandler = value
        }

    /**
     * Another name for createWindowMessage: reading or setting it acts on that same field.
     */
    var pendingMessage: Message?
        get() = createWindowMessage
        set(value) {
            createWindowMessage = value
        }

    /**
     * Read-only view of initialUrl, which starts as an empty string.
     */
    val startUrl: String
        get() = initialUrl

    /**
     * Calls DeviceInfoUtil.info on every read; nothing is cached.
     */
    val deviceInfo: Map<String, Any?>
        get() = DeviceInfoUtil.info(activity)

    /**
     * bridgeHost and jsInterface both return webViewHelper's jsInterface, the same object the
     * bindings copied during construction.
     */
    val bridgeHost: BridgeHost?
        get() = webViewHelper.jsInterface

    val jsInterface: Any?
        get() = bridgeHost

    /**
     * Delegates to webViewBridge, which navState also exposes.
     */
    val isReady: Boolean
        get() = webViewBridge.isReady()

    val refreshLayout: RootLayout?
        get() = rootLayout

    /** Fails fast when no billing handler was set. */
    val inAppPurchaseUtil: BillingHandler
        get() = billingHandler!!

    // Where the intent handler sends links that leave the app, and its flag for such a link.
    @JvmField
    val navigation: ScreenNavigation = ScreenNavigation(activity)

    @JvmField
    var isLoadingExternal: Boolean = false

    /** The background service may start only when the config enables it. */
    val serviceAllowed: Boolean
        get() = appConfig.backgroundAppAsService?.enable == true

    @JvmField
    var serviceStarted: Boolean = false

    @JvmField
    var isTransitioning: Boolean = false

    @JvmField
    var leftPanel: FrameLayout? = null

    @JvmField
    var topBar: RelativeLayout? = null

    @JvmField
    var adLoader: AdLoader? = null

    @JvmField
    val navDrawer: NavDrawer = NavDrawer()

    @JvmField
    var appUrl: String? = null

    /**
     * Like eventTracker, InternetMonitor and, below, ScreenDensity receive this screen before the
     * last init block assigns its vals.
     */
    @JvmField
    val internetMonitor: InternetMonitor = InternetMonitor(this)

    @JvmField
    var webViewHolder: WebViewHolder? = null

    @JvmField
    var backNavigator: BackNavigator? = null

    @JvmField
    val density: ScreenDensity = ScreenDensity(this)

    @JvmField
    var pending: Boolean = false

    @JvmField
    var urlMatchFlag: UrlMatchCoroutine? = null

    @JvmField
    var featureManager: Any? = null

    @JvmField
    var flagObj: Any? = null

    @JvmField
    var actionHandler: ScreenActionHandler? = null

    @JvmField
    var clientState: ClientState? = null

    @JvmField
    var biometricHandle: BiometricHandle? = null

    // Members the page bridge and its tasks read under these names.
    @JvmField
    var bottomBar: View? = null

    @JvmField
    var header: View? = null

    @JvmField
    var floatingActionMenu: View? = null

    @JvmField
    var advancedBottomNavigation: View? = null

    @JvmField
    var secondaryNavigation: View? = null

    @JvmField
    var isLoaded: Boolean = false

    @JvmField
    var isBlocked: Boolean = false

    @JvmField
    var deviceInfoUtil: DeviceInfoUtil? = null

    /** The key binder the start creates (LiveDataBinder). */
    @JvmField
    var configSection: ConfigSection? = null

    /** What the page last asked to hide: the page's url, then one "hide" entry per name. */
    @JvmField
    val bundleList: MutableList<Map<String, String>> = mutableListOf()

    @JvmField
    var secondaryNavigationVisible: Boolean = true

    @JvmField
    var adMobVisible: Boolean = true

    @JvmField
    var connectVisible: Boolean = true

    @JvmField
    var bottomNavigationVisible: Boolean = true

    @JvmField
    val _statusBarFlags: StatusBarFlags = StatusBarFlags()

    /**
     * Window.getInsetsController exists only from API 30, so read this only on such devices.
     */
    val systemBarController: WindowInsetsController?
        get() = activity.window.insetsController

    /** The page's theme colour ("#RRGGBB"), at first the configured primary colour. */
    private val themeColor: MutableState<String> = mutableStateOf(appConfig.primaryColor ?: "#FFFFFF")

    /**
     * Returns the holder itself, so a caller can write a new colour into it and anything observing
     * the state sees the change; the initial value comes from primaryColor, or white when that is
     * null.
     */
    fun getThemeColor(): MutableState<String> = themeColor

    fun getActivity(): MainActivity = activity

    fun getConnectHandler(): OrufyConnectHandlerUtil? = orufyConnectHandler

    // The bottom bar's visibility, the page updates it observes and their lifecycle.
    val uiState: NavDrawer
        get() = navDrawer

    val navState: WebViewBridge
        get() = webViewBridge

    /**
     * The host activity, the second constructor argument, is the lifecycle owner.
     */
    val lifecycleOwner: LifecycleOwner
        get() = hostActivity

    /**
     * Both simply return appConfig, so they throw when appConfigState holds null.
     */
    fun getAppConfig(): AppConfigData = appConfig

    fun config(): AppConfigData = appConfig

    fun getWebView(): WebView? = webView

    fun webView(): WebView? = webView

    /**
     * The JvmName keeps this getter from clashing with the explicit getAppConfig() on the JVM;
     * Java sees it as appConfigValue.
     */
    @get:JvmName("appConfigValue")
    val appConfig: AppConfigData
        get() = appConfigState.value!!

    /**
     * Same reason as above: without the JvmName this getter would clash with getWebView().
     */
    @get:JvmName("webViewValue")
    val webView: WebView?
        get() = webViewState.value

    init {
        // Status bar color if not fullscreen and SDK >= 30
        val appConfig1 = appConfig
        // The bars are coloured unless fullScreen is exactly true; a null flag counts as not
        // fullscreen.
        if (appConfig1 == null || appConfig1.fullScreen != true) {
            // Below API 30 no bar colours are applied here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val appConfig2 = appConfig
                // With useCustomColors true the configured colour is used, white when it is null;
                // otherwise both colours come from the bar_default resource, so primary and
                // secondary end up equal.
                val primaryColor = if (appConfig2?.useCustomColors == true) {
                    appConfig?.primaryColor ?: "#FFFFFF"
                } else {
                    // "#%06X" format with resource color
                    val colorHex = (context.getColor(com.web2native.R.color.bar_default) and 0xFFFFFF).toUInt().toString(16).uppercase().padStart(6, '0')
                    "#$colorHex"
                }
                val appConfig3 = appConfig
                // Same choice as primaryColor, but for the secondary colour argument of
                // StatusBarUtil.applyBarColors.
                val secondaryColor = if (appConfig3?.useCustomColors == true) {
                    appConfig?.secondaryColor ?: "#FFFFFF"
                } else {
                    // Masking with 0xFFFFFF drops the alpha byte: 0xFF00FF00 becomes 0x00FF00, hex
                    // "ff00", uppercased and left-padded to "00FF00", giving "#00FF00".
                    val colorHex = (context.getColor(com.web2native.R.color.bar_default) and 0xFFFFFF).toUInt().toString(16).uppercase().padStart(6, '0')
                    "#$colorHex"
                }
                // Secondary colour goes first, primary second, then the host activity.
                StatusBarUtil.applyBarColors(secondaryColor, primaryColor, hostActivity, true)
            }
        }

        // Created before any WebView exists, so NavigationHelper's constructor sees an empty
        // webViewState.
        helper = NavigationHelper(this)

        // Inflated with no parent; only the container view is kept from the layout.
        val itemCount = LayoutInflater.from(context)
        val inflatedLayout = itemCount.inflate(com.web2native.R.layout.fragment_web_app_screen, null)
        // findViewById yields null when the layout has no view with this id.
        webViewContainer = inflatedLayout.findViewById(com.web2native.R.id.container)

        // Remove container from parent if already attached
        if (webViewContainer?.parent != null) {
            (webViewContainer?.parent as ViewGroup).removeView(webViewContainer)
        }

        // The main WebView is created, configured with baseUrl, added to the container and only
        // then published through webViewState.
        val mainWebView = WebView(context)
        WebViewSetup.configureWebView(this, mainWebView, baseUrl)
        webViewContainer?.addWebView(mainWebView, false)
        webViewState.value = mainWebView

        // Must exist before the bindings, which copy its chrome client, web view client, download
        // listener and JS interface.
        webViewHelper = WebViewHelper(this, hostActivity)
        webViewStore = WebViewStore()
        val webViewBindings = WebViewBindings()
        webViewBindings.screen = this
        webViewBindings.activity = contextActivity
        webViewBindings.chromeClient = webViewHelper.chromeClient
        webViewBindings.webViewClient = webViewHelper.webViewClient
        webViewBindings.downloadListener = webViewHelper.downloadListener
        webViewBindings.jsInterface = webViewHelper.jsInterface
        bindings = webViewBindings
        scriptInjector = ScriptInjector(this)
        // Constructed only for what its constructor does; the instance is not stored.
        ScreenObserver(this)
        eventSink = EventSink()

        val appConfig = appConfig
        // Only an explicit true turns this on; a null flag leaves it false.
        keepScreenOn = appConfig?.keepScreenOn == true

        // Listen for navigation events from container
        webViewContainer?.setOnWebViewChanged(ScreenActionHandler(this, 1))

        // RootLayout gets a generated id, fills its parent, and takes the container as its child.
        val layout = RootLayout(context)
        layout.id = View.generateViewId()
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        rootLayout = layout
        rootLayout.addView(webViewContainer)

        val appConfigCheck = this.appConfig
        // Registered only when cameraData.support.enable is true; a null anywhere in that chain
        // skips registration.
        val isCameraSupported = appConfigCheck?.cameraData?.support?.enable == true
        if (isCameraSupported) {
            // Observer and contract get the same code, and the pair is registered on the host
            // activity.
            val registerObserver = ResultObserver(8)
            val contract = ScreenContract(8, this)
            activityContext.registerContract(contract, registerObserver)
        }

        // Measure and layout the root layout for its initial size
        val displayMetrics = activity.resources.displayMetrics
        // Measuring with EXACTLY specs at the display size and laying out from 0,0 sizes the root
        // layout without waiting for a parent to lay it out; a 1080x2400 display gives
        // measuredWidth 1080 and measuredHeight 2400.
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // Replaces the MATCH_PARENT params set above with fixed pixel sizes.
        rootLayout.layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)
        rootLayout.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
        )
        rootLayout.layout(0, 0, rootLayout.measuredWidth, rootLayout.measuredHeight)

        // Receives this screen after every other init-assigned val except headers is set.
        viewFactory = ScreenViewFactory(this, context)

        // Custom headers: a value naming a device property is replaced by that property
        val appConfigHeaders = this.appConfig
        // Each value is compared, ignoring case, with language, device, os, appid, version and
        // platform; a match is replaced by the device property (spaces in the model become "_",
        // platform is always "android"), e.g. "OS" becomes deviceInfo["osVersion"]; any other
        // value, or a match that resolves to blank, is sent as written.
        val headersList = appConfigHeaders?.customHeaders
        // Null when the list is null or empty; otherwise entries lacking a non-blank name or value
        // are dropped, so a list with only such entries gives an empty map.
        headers = if ((headersList?.size ?: 0) > 0) {
            // Keys have each whitespace character replaced by "-", so "X App Lang" becomes
            // "X-App-Lang"; when two names produce the same key, associateBy keeps the later
            // entry.
            headersList?.filter { header ->
                !header.name.isNullOrEmpty() &&
                    !header.value.isNullOrEmpty() &&
                    !header.name.isNullOrBlank() &&
                    !header.value.isNullOrBlank()
            }
                ?.associateBy(
                    keySelector = { it.name!!.replace("\\s".toRegex(), "-") },
                    valueTransform = { header ->
                        val value = header.value!!
                        val deviceInfo = DeviceInfoUtil.info(activity)

                        val resolvedValue = when (value.lowercase()) {
                            "language" -> deviceInfo["language"].toString()
                            "device" -> deviceInfo["model"].toString().replace(" ", "_")
                            "os" -> deviceInfo["osVersion"].toString()
                            "appid" -> deviceInfo["appId"].toString()
                            "version" -> deviceInfo["appVersion"].toString()
                            "platform" -> "android"
                            else -> ""
                        }
                        resolvedValue.ifBlank { value }
                    }
                ) ?: emptyMap()
        } else {
            null
        }
    }

    /**
     * Does nothing without a container or when the container's list holds one web view or none.
     */
    fun popState() {
        val container = webViewContainer ?: return
        val views = container.webViews // history list in CustomWebViewContainer

        if (views.size > 1) {
            // The outgoing view leaves the list at once, so the list already ends with
            // previousWebView while the animations run.
            val currentWebView = views.removeAt(views.lastIndex) as WebView
            val previousWebView = views.last() as WebView

            // Starts one container width to the left and is inserted at index 0, behind the
            // outgoing view; with a 1080-pixel container it slides from -1080 to 0 while the
            // outgoing view moves to 1080, both over 300 ms with deceleration.
            previousWebView.translationX = (-container.width).toFloat()
            container.addView(previousWebView, 0) // index 0 = background

            // ContainerAction runs only once the outgoing slide ends, receiving the container, the
            // outgoing view and 0.
            currentWebView.animate()
                .translationX(container.width.toFloat())
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction(ContainerAction(container, currentWebView, 0))
                .start()

            previousWebView.animate()
                .translationX(0.0f)
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator())
                .start()

            // The current view and the onWebViewChanged callback update immediately, before either
            // animation ends; a null callback is skipped.
            container.currentWebView = previousWebView
            container.onWebViewChanged?.invoke(previousWebView)
        }
    }
}
