package com.web2native

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.test.platform.app.InstrumentationRegistry
import app.config.BaseService
import app.config.BridgeHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val base = """"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0"""

    @Test
    fun startLoadsTheSiteWithItsHeadersColoursTheBarsAndLeavesTheSplash() {
        val app = startApp(
            """{$base,"useCustomColors":true,"primaryColor":"#112233","backgroundColor":"#FFFFFF","statusBarColor":"#778899",
            "navBarColor":"#AABBCC","customHeaders":[{"name":"X App","value":"platform"}]}"""
        )
        val webView = shadowOf(app.dataObject.getWebView())
        assertEquals("https://example.com/", webView.lastLoadedUrl)
        assertEquals(mapOf("X-App" to "android"), webView.lastAdditionalHttpHeaders)
        assertTrue(webView.getJavascriptInterface("WebToNativeInterface") is BridgeHost)
        assertEquals(0xFF112233.toInt(), app.window.statusBarColor)
        assertEquals("splashScreen", app.route)
        app.pageLoaded()
        assertEquals("mainScreen", app.route)
        assertTrue(app.dataObject.rootLayout.isAttachedToWindow)
        assertEquals(0xFF778899.toInt(), app.window.statusBarColor)
        assertEquals(0xFFAABBCC.toInt(), app.window.navigationBarColor)
    }

    @Test
    fun headerValuesNamingADevicePropertyAreReplacedAndBlankHeadersDropped() {
        val headers = """{"name":"A","value":"OS"},{"name":"B","value":"device"},{"name":"C","value":"version"},
            {"name":"D","value":"appid"},{"name":"E","value":"language"},{"name":"F","value":"kept"},{"name":" ","value":"x"},{"name":"G","value":" "}"""
        assertEquals(
            mapOf("A" to Build.VERSION.RELEASE, "B" to Build.MODEL.replace(" ", "_"), "C" to "1.0", "D" to "com.web2native", "E" to "en", "F" to "kept"),
            startApp("""{$base,"customHeaders":[$headers]}""").dataObject.headers
        )
        assertEquals(emptyMap<String, String>(), startApp("""{$base,"customHeaders":[{"name":"H"}]}""").dataObject.headers)
    }

    @Test
    fun theSplashStaysUntilProgressReachesSplashDelay() {
        val app = startApp("{$base}")
        app.pageLoaded(39)
        assertEquals("splashScreen", app.route)
        app.pageLoaded(40)
        assertEquals("mainScreen", app.route)
    }

    @Test
    fun offlineTheSplashLeavesForTheNoInternetScreen() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val app = startApp("{$base}")
        app.pageLoaded()
        assertEquals("noInternetScreen", app.route)
    }

    @Test
    fun goingToTheBackgroundStartsTheServiceOnceWithThePagesUrl() {
        val app = startApp("""{$base,"tabs":{"data":{"enable":true}},"backgroundAppAsService":{"enable":true}}""").also { it.pageLoaded() }
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnStop(app)
        val service = shadowOf(app).nextStartedService
        assertEquals(listOf(BaseService::class.java.name, "start_web_view_service", "https://example.com/"),
            listOf(service.component!!.className, service.action, service.getStringExtra("url")))
        instrumentation.callActivityOnStop(app)
        assertNull(shadowOf(app).nextStartedService)
    }
}
