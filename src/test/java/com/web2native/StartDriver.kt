package com.web2native

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The start command (README): starts the app with the config file named by -Dconfig (default: the
 * shipped asset), plays the page load that Robolectric's web view leaves out, prints what the app
 * did and writes target/start-screenshot.png. It asserts nothing; the default test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartDriver {
    @Test
    fun start() {
        // A blank -Dconfig counts as unset, so the shipped asset is used.
        val path = System.getProperty("config")?.ifBlank { null }
        val app = startApp(path?.let { File(it).readText() })
        val webView = shadowOf(app.dataObject.getWebView())
        val report = mutableListOf(
            "config: ${path ?: "src/main/assets/appConfig.json (shipped)"}",
            "screen at start: ${app.route}",
            "web view loaded: ${webView.lastLoadedUrl}",
            "request headers: ${webView.lastAdditionalHttpHeaders}",
        )
        app.pageLoaded()
        val window = app.window
        report += "screen after the page loaded: ${app.route}"
        // The alpha byte is masked off so that each colour prints as six hex digits.
        report += "status bar: #%06X, navigation bar: #%06X".format(window.statusBarColor and 0xFFFFFF, window.navigationBarColor and 0xFFFFFF)
        report += "bottom bar: ${app.nodes().mapNotNull { it.text }}"
        report += "pull to refresh: ${if (app.dataObject.rootLayout.isEnabled) "on" else "off"}"
        report += "toasts: ${ShadowToast.shownToastCount()}" + (ShadowToast.getTextOfLatestToast()?.let { ", last: $it" } ?: "")
        val view = window.decorView
        // The decor view's laid-out size sets the image size. NATIVE graphics mode is what makes
        // draw() produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // This path is relative to the working directory. If target/ does not exist, opening the
        // stream throws FileNotFoundException.
        val png = File("target/start-screenshot.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        report += "screenshot: ${png.path}"
        println(report.joinToString("\n", "\n--- start report ---\n", "\n--- end ---"))
    }
}
