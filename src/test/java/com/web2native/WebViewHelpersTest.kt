/*
 * Tests web view helpers through a started app whose config turns on the media check and URL
 * matching, with a caller-given urls list. The tests cover pull to refresh and the media script on
 * a finished page, DelayedStartTask leaving the splash, HeightCallback's scroll restore, and how
 * WebViewStateMapper reads and writes a state holder.
 */
package com.web2native

import androidx.compose.runtime.mutableStateOf
import app.webview.DelayedStartTask
import app.webview.HeightCallback
import app.webview.WebViewStateMapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewHelpersTest {
    /**
     * The urls argument is pasted into the JSON array as is, so callers pass quoted strings or an
     * empty string for no entries.
     */
    private fun start(urls: String) =
        startApp("""{"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0,"enableMediaCheck":true,"matchEnabled":true,"urls":[$urls]}""")

    @Test
    fun aFinishedPageWhoseUrlIsListedEnablesPullToRefreshAndTheMediaCheckAndAnotherPageDoesNot() {
        val app = start(""""http://www.example.com"""")
        app.pageLoaded()
        assertTrue(app.dataObject.rootLayout.isEnabled)
        // A matching page also gets the media check script evaluated in it.
        assertTrue(shadowOf(app.dataObject.getWebView()).lastEvaluatedJavascript.startsWith("var mediaElement;mediaCheck();"))
        val other = start(""""https://example.com/other"""")
        other.pageLoaded()
        assertFalse(other.dataObject.rootLayout.isEnabled)
    }

    @Test
    fun theDelayedStartLeavesTheSplash() {
        val app = start("")
        // run is a suspend function, hence runBlocking. The idle call after it lets the route
        // change posted to the main thread take effect.
        runBlocking { DelayedStartTask(0, app, app.dataObject).run() }
        idle()
        assertEquals("mainScreen", app.route)
    }

    @Test
    fun aMeasuredPageTallerThan500PixelsScrollsBackByTheStoredOffsetOnce() {
        val screen = start("").dataObject
        // A height of 400 is under the 500-pixel threshold, so nothing scrolls.
        HeightCallback(screen, mutableStateOf(120), mutableStateOf(0)).onReceiveValue("400")
        assertEquals(0, screen.getWebView()!!.scrollY)
        // With the second state already at 120, a 900-pixel page does not scroll. Only the third
        // call, with that state at 0, scrolls to the stored 120.
        HeightCallback(screen, mutableStateOf(120), mutableStateOf(120)).onReceiveValue("900")
        assertEquals(0, screen.getWebView()!!.scrollY)
        HeightCallback(screen, mutableStateOf(120), mutableStateOf(0)).onReceiveValue("900")
        assertEquals(120, screen.getWebView()!!.scrollY)
    }

    @Test
    fun theStateMapperReadsTheHeldViewAndSetsOrClearsTheFlag() {
        val webView = start("").dataObject.getWebView()
        val state = mutableStateOf<Any?>(webView)
        // Each mapper is built with a number and called with an argument. Here it returns the held
        // view unchanged; the next calls write true, then false, into the same state.
        assertEquals(webView, WebViewStateMapper(state, 0)(null))
        WebViewStateMapper(state, 1)(true)
        assertEquals(true, state.value)
        WebViewStateMapper(state, 4)(null)
        assertEquals(false, state.value)
        state.value = null
        // With nothing held, the mapper returns null and does not fail.
        assertNull(WebViewStateMapper(state, 3)(null))
    }
}
