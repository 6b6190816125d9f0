/*
 * Starts the app from a config touching many sections, plus a key no section reads, and checks
 * what decoding fills in or leaves out.
 */
package app.config

import com.web2native.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigDataTest {

    @Test
    fun theStartDecodesTheSectionsOfTheHandWrittenSerializers() {
        // The start succeeds with unknownKey present; it is ignored.
        val config = startApp(
            """{"websiteUrl":"https://a.b/","splashDelay":40,"minimumFontSize":0,"appAutoLaunch":{"enable":true},
            "floatingActionMenu":{"data":[{"regex":".*","tabs":[{"url":"u","label":"L"}],"mapping":[{"link":"l","type":"t"}]}]},
            "inAppUpdate":{"data":{}},"installReferrer":{"referrerKey":"ref"},
            "multipleAppIcon":{"data":[{"title":"T","index":2}]},"revenueCat":{"data":{}},
            "socialLogin":{"data":{"google":{}}},"windowUrl":{"regex":"^x"},"unknownKey":1}"""
        ).dataObject.appConfig
        assertEquals(true, config.appAutoLaunch!!.enable)
        val menu = config.floatingActionMenu!!.data!![0]
        // The tab gave only url and label, so its middle field is null.
        assertEquals(FloatingActionMenuData(listOf(BottomNavigationTab("u", null, "L")), ".*", listOf(Mapping("l", "t"))), menu)
        // Only referrerKey was given; the flag falls back to false.
        assertEquals(InstallReferrer(false, "ref"), config.installReferrer)
        // index 2 decodes as a Long; title is the only other field given.
        assertEquals(MultipleAppIconData("T", null, null, 2L), config.multipleAppIcon!!.data!![0])
        // An empty data object decodes with enable false.
        assertEquals(false, config.revenueCat!!.data!!.enable)
        assertNull(config.socialLogin!!.data!!.facebook)
        assertEquals("^x", config.windowUrl!!.regex)
        // An empty data object still yields InAppUpdateFullData.
        assertEquals(InAppUpdateFullData::class, config.inAppUpdate!!::class)
    }
}
