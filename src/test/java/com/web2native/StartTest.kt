/*
 * Tests app start-up from inline configs that add settings to a shared base fragment. The tests
 * check the first load, its request headers, the JavaScript bridge and the bar colours during the
 * splash and after it. They also cover cookies, the ScreenActionHandler route, going offline and
 * coming back, and starting the background service when the activity stops.
 */
package com.web2native

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.test.platform.app.InstrumentationRegistry
import app.config.BaseService
import app.config.BridgeHost
import app.config.ScreenActionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A fragment without braces, so each test wraps it in {…} and can append its own keys.
     */
    private val base = """"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0"""

    @Test
    fun startLoadsTheSiteWithItsHeadersColoursTheBarsAndLeavesTheSplashAtSplashDelay() {
        val app = startApp(
            """{$base,"useCustomColors":true,"primaryColor":"#112233","backgroundColor":"#FFFFFF","statusBarColor":"#778899",
            "navBarColor":"#AABBCC","customHeaders":[{"name":"X App","value":"platform"},{"name":"B","value":"device"},{"name":" ","value":"x"}],
            "permissionFlag":{"value":true},"timerConfig":{"settings":{"enabled":true}}}"""
        )
        val webView = shadowOf(app.dataObject.getWebView())
        assertEquals("https://example.com/", webView.lastLoadedUrl)
        // Header names have spaces turned into hyphens, and the value "platform" becomes
        // "android". The value "device" becomes Build.MODEL with spaces replaced by underscores.
        // The entry whose name is blank is dropped, which leaves exactly two headers.
        assertEquals(mapOf("X-App" to "android", "B" to Build.MODEL.replace(" ", "_")), webView.lastAdditionalHttpHeaders)
        assertTrue(webView.getJavascriptInterface("WebToNativeInterface") is BridgeHost)
        // While the splash shows, the status bar takes primaryColor (#112233) and not
        // statusBarColor.
        assertEquals(0xFF112233.toInt(), app.window.statusBarColor)
        // With splashDelay 40, a load reported at 39 still leaves the route on splashScreen. The
        // default call that follows moves it to mainScreen.
        app.pageLoaded(39)
        assertEquals("splashScreen", app.route)
        app.pageLoaded()
        assertEquals("mainScreen", app.route)
        assertTrue(app.dataObject.rootLayout.isAttachedToWindow)
        // Once the main screen is shown, the configured statusBarColor and navBarColor apply, both
        // fully opaque.
        assertEquals(0xFF778899.toInt(), app.window.statusBarColor)
        assertEquals(0xFFAABBCC.toInt(), app.window.navigationBarColor)
        repeat(2) { idle() } // the timer's task, two seconds on

        // No minimumFontSize (the setting keeps its default), cookies refused; a new address on leaving the splash loads once.
        val bare = startApp("""{"websiteUrl":"https://example.com/","splashDelay":40,"acceptCookies":false}""")
        assertFalse(CookieManager.getInstance().acceptCookie())
        val loads = mutableListOf<String>()
        val shown = bare.dataObject.webViewState.value
        // Swaps the held web view for a subclass that only records loadUrl calls, so the test can
        // count how many loads the handler makes.
        bare.dataObject.webViewState.value = object : WebView(bare) {
            override fun loadUrl(url: String, headers: Map<String, String>) { loads += url }
        }
        // Calls the handler with a new address while the splash still shows. The recorded list
        // must hold that address exactly once.
        ScreenActionHandler(bare.dataObject, 14)("https://example.com/next")
        assertEquals(listOf("https://example.com/next"), loads)
        // Puts the real web view back before idling, so later work runs against it.
        bare.dataObject.webViewState.value = shown
        idle()
        assertEquals("mainScreen", bare.route)
    }

    @Test
    fun offlineTheSplashLeavesForTheNoInternetScreenAndTheReturningConnectionRetries() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        // A null active network makes the app see no connection while it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val app = startApp("{$base}")
        app.pageLoaded()
        assertEquals("noInternetScreen", app.route)
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Fires onAvailable on every callback the app registered. If the app registered none,
        // nothing happens and the route check below fails.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle()
        assertEquals("mainScreen", app.route)
        // Coming back online reloads the current web view once, rather than loading the address
        // again.
        assertEquals(1, shadowOf(app.dataObject.getWebView()).reloadInvocations)
    }

    @Test
    fun goingToTheBackgroundStartsTheServiceOnceWithThePagesUrl() {
        val app = startApp("""{$base,"tabs":{"data":{"enable":true}},"backgroundAppAsService":{"enable":true}}""").also { it.pageLoaded() }
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Stopping the activity is what sends the app to the background here. It must start
        // BaseService with that action and the loaded page as the "url" extra.
        instrumentation.callActivityOnStop(app)
        val service = shadowOf(app).nextStartedService
        assertEquals(listOf(BaseService::class.java.name, "start_web_view_service", "https://example.com/"),
            listOf(service.component!!.className, service.action, service.getStringExtra("url")))
        // A second stop starts no further service, so the service starts only once.
        instrumentation.callActivityOnStop(app)
        assertNull(shadowOf(app).nextStartedService)
    }
}
