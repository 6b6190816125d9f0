package app.config

import kotlinx.serialization.json.Json
import nav.bottombar.ByteUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigDataTest {

    @Test
    fun shippedConfigDecodes() {
        val config = AppConfigData.decode(ByteUtils.readAppConfig(RuntimeEnvironment.getApplication())!!)
        assertEquals("https://example.com/", config.websiteUrl)
        assertEquals("platform", config.customHeaders!![0].value)
        assertEquals(3, config.navigation!!.tabs!![0].entries!!.size)
        assertEquals(true, config.biometricAuth!!.data!!.allowOtherMethod)
    }

    @Test
    fun handWrittenSerializersDecodeTheirSections() {
        val config = AppConfigData.decode(
            """{"websiteUrl":"https://a.b/","appAutoLaunch":{"enable":true},
            "floatingActionMenu":{"data":[{"regex":".*","tabs":[{"url":"u","label":"L"}],"mapping":[{"link":"l","type":"t"}]}]},
            "inAppUpdate":{"data":{}},"installReferrer":{"referrerKey":"ref"},
            "multipleAppIcon":{"data":[{"title":"T","index":2}]},"revenueCat":{"data":{}},
            "socialLogin":{"data":{"google":{}}},"windowUrl":{"regex":"^x"},"unknownKey":1}"""
        )
        assertEquals(true, config.appAutoLaunch!!.enable)
        val menu = config.floatingActionMenu!!.data!![0]
        assertEquals(FloatingActionMenuData(listOf(BottomNavigationTab("u", null, "L")), ".*", listOf(Mapping("l", "t"))), menu)
        assertEquals(InstallReferrer(false, "ref"), config.installReferrer)
        assertEquals(MultipleAppIconData("T", null, null, 2L), config.multipleAppIcon!!.data!![0])
        assertEquals(false, config.revenueCat!!.data!!.enable)
        assertNull(config.socialLogin!!.data!!.facebook)
        assertEquals("^x", config.windowUrl!!.regex)
        assertEquals(InAppUpdateFullData::class, config.inAppUpdate!!::class)
    }

    @Test
    fun absentTakesDefaultExplicitNullStaysNullMissingSectionIsNull() {
        val absent = AppConfigData.decode("""{"installReferrer":{},"revenueCat":{"data":{"enable":null}}}""")
        assertEquals(InstallReferrer(false, "targetUrl"), absent.installReferrer)
        assertNull(absent.revenueCat!!.data!!.enable)
        assertNull(absent.windowUrl)
        val nulls = AppConfigData.decode("""{"installReferrer":{"enable":null,"referrerKey":null},"biometricAuth":{"data":null}}""")
        assertEquals(InstallReferrer(null, null), nulls.installReferrer)
        assertNull(nulls.biometricAuth!!.data)
    }

    @Test
    fun sectionsEncodeBackToTheSameValue() {
        val section = FloatingActionMenu(listOf(FloatingActionMenuData(null, "r", listOf(Mapping("l", null)))))
        val text = Json.encodeToString(FloatingActionMenu.serializer(), section)
        assertEquals(section, Json.decodeFromString(FloatingActionMenu.serializer(), text))
    }
}
