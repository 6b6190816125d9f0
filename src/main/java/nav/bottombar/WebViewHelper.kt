/*
 * Creates ViewModels by reflection and applies the app config to a WebView: settings, cache, user
 * agent, cookies, window handling and scroll tracking. configureWebView builds one ClientState,
 * hands it to both the page client and the chrome client, and stores it on the screen object, so
 * all three share the same state.
 */
package nav.bottombar

import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import app.config.WebAppScreen
import app.webview.ChromeClient
import scroll.ScrollListener
import webclient.ClientState
import webclient.PageClient

object WebViewHelper {

    /**
     * Needs an accessible no-argument constructor; the three listed reflection failures are
     * wrapped with the class name, while others, such as an exception thrown by the constructor or
     * a class that is not a ViewModel, propagate unchanged.
     */
    fun createViewModel(c: Class<*>): ViewModel {
        return try {
            c.getDeclaredConstructor().newInstance() as ViewModel
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $c", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $c", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $c", e)
        }
    }

    fun configureWebView(dataObject: WebAppScreen, tempWebView: WebView, url: String) {
        tempWebView.settings.apply {
            // Enable JavaScript
            javaScriptEnabled = true

            // Enable DOM storage
            setDomStorageEnabled(true)

            // Enable content access
            allowContentAccess = true

            // Enable file access
            allowFileAccess = true

            // Minimum font size from the app config
            if ((dataObject.getAppConfig().minimumFontSize ?: 0) > 0) minimumFontSize =
                dataObject.getAppConfig().minimumFontSize ?: 0


            javaScriptCanOpenWindowsAutomatically = true

            // Cache, history and form data are cleared on every configure call while clearCache is
            // true, and LOAD_NO_CACHE keeps later loads off the cache.
            if (dataObject.getAppConfig().clearCache == true) {
                tempWebView.clearCache(true)
                tempWebView.clearHistory()
                tempWebView.clearFormData()
                cacheMode = WebSettings.LOAD_NO_CACHE
            } else setCacheMode(WebSettings.LOAD_DEFAULT)

            if (dataObject.getAppConfig().fixedTextZoom == true) // this is done to not apply user's font size settings to the webified app
                textZoom = 100

            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            pluginState = WebSettings.PluginState.ON

            mediaPlaybackRequiresUserGesture = false

            useWideViewPort = true
            loadWithOverviewMode = true

            // With zoom off nothing is set here, so the WebView's default zoom settings stay.
            if (dataObject.getAppConfig().zoomEnabled == true) {
                builtInZoomControls = true
                displayZoomControls = false
            }
        }

        val clientState = ClientState()

        tempWebView.webViewClient = PageClient(
            dataObject = dataObject,
            clientState = clientState,
        )
        tempWebView.webChromeClient = ChromeClient(
            dataObject = dataObject,
            clientState = clientState,
        )
        dataObject.clientState = clientState

        // CUSTOM replaces the user agent and APPEND adds the value after a space; any other type
        // leaves it unchanged, and only a missing type or value appends the default suffix.
        if (dataObject.getAppConfig().userAgent?.type != null && dataObject.getAppConfig().userAgent?.value != null) {
            if (dataObject.getAppConfig().userAgent?.type
                    .equals("CUSTOM", ignoreCase = true)
            ) tempWebView.settings.userAgentString = dataObject.getAppConfig().userAgent?.value.toString()
            else if (dataObject.getAppConfig().userAgent?.type
                    .equals("APPEND", ignoreCase = true)
            ) tempWebView.settings.userAgentString =
                "${tempWebView.settings.userAgentString} ${dataObject.getAppConfig().userAgent?.value.toString()}"
        } else tempWebView.settings.userAgentString =
            "${tempWebView.settings.userAgentString} w2n/Android"

        val cookieManager = CookieManager.getInstance()
        // An unset acceptCookies counts as true; only an explicit false turns cookies off.
        cookieManager.setAcceptCookie(dataObject.getAppConfig().acceptCookies != false)
        if (dataObject.getAppConfig().acceptCookies != null && dataObject.getAppConfig().acceptCookies == true) cookieManager.acceptCookie()

        tempWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Third-party cookies are accepted for this WebView regardless of acceptCookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(tempWebView, true)

        tempWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Multiple windows stay on unless the config sets supportMultipleWindows to false.
        tempWebView.settings.setSupportMultipleWindows(
            dataObject.getAppConfig().supportMultipleWindows ?: true
        )
        // Logs the window and user-agent config at error level under a fixed tag on every call.
        Log.e(
            "RazorPayTestLog",
            "open link in same ${dataObject.getAppConfig().supportMultipleWindows},\n type=  ${dataObject.getAppConfig().userAgent?.type}, value =${dataObject.getAppConfig().userAgent?.value}"
        )
        // Set scroll listener
        tempWebView.setOnScrollChangeListener(ScrollListener(dataObject))

    }

}
