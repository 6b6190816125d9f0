/*
 * Tests the back button through the activity's back dispatcher. Each test starts the app from an
 * inline JSON config, finishes the page load, and then presses back with the private back()
 * helper. The tests cover going back inside the web view, the double-press exit toast and its time
 * window, a plain exit, and popping a window that the page opened.
 */
package com.web2native

import android.os.Handler
import android.os.Looper
import android.os.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BackTest {
    /**
     * Builds a config whose only changing setting is doubleBackToExit. It is a single JSON object
     * with one opening brace, which the window test relies on when it injects an extra key.
     */
    private fun config(doubleBack: Boolean) =
        """{"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0,"doubleBackToExit":$doubleBack,"exitToastMessage":"Again to exit"}"""

    /** Each press is followed by a second of the main thread's work. */
    private fun MainActivity.back() {
        // Goes through the dispatcher rather than calling onBackPressed on the activity, so the
        // press reaches whatever callbacks the app registered.
        onBackPressedDispatcher.onBackPressed()
        idle()
    }

    @Test
    fun backOnTheMainScreenGoesBackInTheWebViewThenExitsOnASecondPressWithinTwoSeconds() {
        val app = startApp(config(true)).also { it.pageLoaded() }
        val webView = shadowOf(app.dataObject.getWebView())
        // When the shadow web view reports it can go back, a press must call goBack once and show
        // no toast, so the exit path is not reached.
        webView.setCanGoBack(true)
        app.back()
        assertEquals(1, webView.goBackInvocations)
        assertEquals(0, ShadowToast.shownToastCount())
        webView.setCanGoBack(false)
        // With no history left, the first press shows the configured exitToastMessage instead of
        // finishing.
        app.back()
        assertEquals("Again to exit", ShadowToast.getTextOfLatestToast())
        // Adds two more idle calls to the one back() already ran, so the toast press is about
        // three seconds old. That is past the two-second window, and the next press counts as a
        // new first press.
        repeat(2) { idle() }
        // This press shows a second toast and leaves the activity running. The press right after
        // it falls inside the window and finishes the activity.
        app.back()
        assertFalse(app.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
        app.back()
        assertTrue(app.isFinishing)
    }

    @Test
    fun withoutDoubleBackTheFirstPressOnTheMainScreenExits() {
        // With doubleBackToExit false, one press finishes the activity straight away and shows no
        // toast.
        val app = startApp(config(false)).also { it.pageLoaded() }
        app.back()
        assertTrue(app.isFinishing)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun aWindowThePageOpensIsSetUpPushedAndPoppedByBack() {
        // Replacing the only "{" puts "multipleWindowsEnabled":true in as the first key of the
        // same config.
        val app = startApp(config(true).replace("{", "{\"multipleWindowsEnabled\":true,"))
        val screen = app.dataObject
        val first = screen.getWebView()!!
        val transport = first.WebViewTransport()
        // Drives window creation the way the platform does: the message carries a
        // WebViewTransport, and onCreateWindow must set its webView to the new window and send the
        // message.
        first.webChromeClient!!.onCreateWindow(first, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        idle()
        val window = screen.getWebView()!!
        // The new window becomes the current web view and is the one handed back through the
        // transport.
        assertSame(window, transport.webView)
        assertEquals(listOf(first, window), screen.webViewContainer!!.webViews)
        // The new window also gets the same JavaScript bridge name as the first view.
        assertTrue(shadowOf(window).getJavascriptInterface("WebToNativeInterface") != null)
        app.back()
        assertSame(first, screen.getWebView())
        // Reads the container's real child views, not only its webViews list, to check that the
        // popped window was removed from the layout.
        assertEquals(listOf(first), (0 until screen.webViewContainer!!.childCount).map { screen.webViewContainer!!.getChildAt(it) })
        // Closing a window with back takes no exit path, so no toast is shown.
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
