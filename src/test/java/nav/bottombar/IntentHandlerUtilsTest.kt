package nav.bottombar

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.web2native.MainActivity
import com.web2native.idle
import com.web2native.startApp
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentHandlerUtilsTest {
    private val config = """{"websiteUrl":"https://example.com/","defaultUrl":"https://example.com/home","appScheme":"app","splashDelay":40,"minimumFontSize":0}"""
    private val app by lazy { startApp(config) }

    private fun handle(vararg extras: Pair<String, Any>, data: String? = null): String? {
        val intent = Intent(Intent.ACTION_VIEW, data?.let(Uri::parse))
        extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String) }
        IntentHandlerUtils.handleIntentExtras(app.dataObject, intent)
        return shadowOf(app.dataObject.getWebView()).lastLoadedUrl
    }

    private fun opened(): String? = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun aDeepLinkThatStartsTheAppOrReachesItLaterLoadsTheStrippedUrl() {
        // The shipped config's scheme is "webapp".
        val start = Intent(Intent.ACTION_VIEW, Uri.parse("webapp://https://example.com/offers"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        idle()
        val screen = controller.get().dataObject
        assertEquals("https://example.com/offers", shadowOf(screen.getWebView()).lastLoadedUrl)
        controller.newIntent(Intent().putExtra("deepLink", "webapp.https://example.com/news"))
        assertEquals("https://example.com/news", shadowOf(screen.getWebView()).lastLoadedUrl)
        assertEquals("https://example.com/news", screen.appUrl)
    }

    @Test
    fun onlyTheAppSchemePrefixIsStripped() {
        assertEquals("https://example.com/a", handle(data = "app.https://example.com/a"))
        assertEquals("https://example.com/b", handle(data = "app://https://example.com/b"))
        assertEquals("other://example.com/c", handle(data = "other://example.com/c"))
        assertEquals("https://example.com/d", handle("deepLink" to "https://example.com/d", data = "app://ignored"))
        assertEquals("https://example.com/d", app.dataObject.appUrl)
    }

    @Test
    fun urlExtraLoadsWebLinksAndOpensWhatsAppAndOtherSchemesOutside() {
        assertEquals("https://example.com/page", handle("url" to "https://example.com/page"))
        assertNull(opened())
        handle("url" to "https://wa.me/123")
        assertEquals("https://wa.me/123", opened())
        assertTrue(app.dataObject.isLoadingExternal)
        handle("url" to "tel:123")
        assertEquals("tel:123", opened())
        assertEquals("https://example.com/page", handle("url" to "no-scheme"))
        assertNull(opened())
    }

    @Test
    fun openUrlLoadsAnAllowedLinkElseTheDefaultUrl() {
        assertEquals("https://example.com/x", handle("openURL" to "https://example.com/x"))
        assertEquals("https://example.com/x", app.dataObject.appUrl)
        assertEquals("https://example.com/x", handle("openURL" to "https://widget.support.example/chat"))
        assertEquals("https://example.com/home", handle("openURL" to "example.com/x"))
    }

    @Test
    fun closeAppFinishesOnlyForOne() {
        handle("closeApp" to 0)
        assertFalse(app.isFinishing)
        handle("closeApp" to 1)
        assertTrue(app.isFinishing)
    }

    @Test
    fun notificationTimeSchedulesANotificationAtThatTime() {
        handle("notificationTime" to "2030-05-06 07:08")
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2030-05-06 07:08")!!.time, alarm.triggerAtTime)
    }
}
