/*
 * Opens the list screen from a config with one two-column section, one tab and visible download
 * settings, and checks the labels shown. It then rotates the device and taps the download entry.
 */
package app.webview

import android.content.res.Configuration
import com.web2native.MainActivity
import com.web2native.addAssets
import com.web2native.idle
import com.web2native.nodes
import com.web2native.pageLoaded
import com.web2native.route
import com.web2native.tap
import com.web2native.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListScreenTest {
    @Test
    fun theListScreenShowsItsSectionsTabsAndDownloadTabAndARotationRecoloursTheBarsWithoutARestart() {
        addAssets("appConfig.json" to """{"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0,"downloadConfig":{"settings":
            {"visible":true,"enabled":true,"label":"Downloads","opacity":100,"title":"Files","titleBarBgColor":"#000000","titleBarContentColor":"#FFFFFF"}},
            "listScreen":{"backgroundColor":"#FAFAFA","sections":[{"columns":2,"entries":[{"label":"News"},null,{"label":"Shop"}]}],
            "tabs":[{"label":"Home","url":"https://example.com/"}]}}""".toByteArray())
        // The controller is kept so configurationChange can be applied to this same activity
        // below.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = controller.get().apply { idle(); pageLoaded(); dataObject.navigationController!!.navigate("listScreen"); idle() }
        // The null entry in the section shows nothing; labels come in section, tab, then download
        // order.
        assertEquals(listOf("News", "Shop", "Home", "Downloads"), app.nodes().mapNotNull { it.text })
        val rotated = Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        controller.configurationChange(rotated)
        // The same instance after the change: the rotation did not recreate the activity.
        assertSame(app, controller.get())
        // Both bars take the list screen's #FAFAFA as an opaque colour.
        assertEquals(0xFFFAFAFA.toInt(), app.window.statusBarColor)
        assertEquals(0xFFFAFAFA.toInt(), app.window.navigationBarColor)
        // Exactly one reload of the web view has happened by this point.
        assertEquals(1, shadowOf(app.dataObject.getWebView()).reloadInvocations)
        app.tap("Downloads")
        // The download screen URL is built from the title and title bar colours, with # left
        // unescaped.
        val url = "w2n://download-screen?title=Files&titleBarBgColor=#000000&titleBarContentColor=#FFFFFF"
        assertEquals(url, shadowOf(app.dataObject.getWebView()).lastLoadedUrl)
        // The tap also leaves the route at mainScreen.
        assertEquals("mainScreen", app.route)
    }
}
