package app.webview

import android.content.res.Configuration
import androidx.compose.ui.semantics.SemanticsNode
import com.web2native.idle
import com.web2native.nodes
import com.web2native.pageLoaded
import com.web2native.route
import com.web2native.startApp
import com.web2native.tap
import com.web2native.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListScreenTest {
    private fun showList(visible: String, enabled: Boolean = false) = startApp(
        """{"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0,"downloadConfig":{"settings":{"visible":$visible,
        "enabled":$enabled,"label":"Downloads","opacity":100,"title":"Files","titleBarBgColor":"#000000","titleBarContentColor":"#FFFFFF"}},
        "listScreen":{"backgroundColor":"#FAFAFA","sections":[{"columns":2,"entries":[{"label":"News"},null,{"label":"Shop"}]}],
        "tabs":[{"label":"Home","url":"https://example.com/"}]}}"""
    ).apply {
        pageLoaded()
        dataObject.navigationController!!.navigate("listScreen")
        idle()
    }

    @Test
    fun theListScreenShowsItsSectionsTabsAndDownloadTabAndRecoloursTheBarsOnAConfigurationChange() {
        val app = showList("true", true)
        assertEquals(listOf("News", "Shop", "Home", "Downloads"), app.nodes().mapNotNull { it.text })
        app.onConfigurationChanged(Configuration(app.resources.configuration))
        assertEquals(0xFFFAFAFA.toInt(), app.window.statusBarColor)
        assertEquals(0xFFFAFAFA.toInt(), app.window.navigationBarColor)
        app.tap("Downloads")
        val url = "w2n://download-screen?title=Files&titleBarBgColor=#000000&titleBarContentColor=#FFFFFF"
        assertEquals(url, shadowOf(app.dataObject.getWebView()).lastLoadedUrl)
        assertEquals("mainScreen", app.route)
    }

    @Test
    fun theTabsLeaveFiftyDpBelowThemUnlessTheDownloadTabIsSetVisible() {
        fun tabsBottom(visible: String): Float =
            showList(visible).nodes().first { it.text == "Home" }.let(SemanticsNode::boundsInRoot).bottom
        val bottoms = listOf("true", "null", "false").map(::tabsBottom)
        val dp = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        assertEquals(listOf(0f, 50 * dp, 50 * dp), bottoms.map { bottoms[0] - it })
    }
}
