/*
 * Tests how MainActivity handles intents. A VIEW intent with a deep link starts the activity, and
 * newIntent then delivers extras one at a time. The assertions read what the web view loaded last,
 * what activity was started, which alarm was scheduled and whether the activity finished.
 */
package nav.bottombar

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.web2native.MainActivity
import com.web2native.idle
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentHandlerUtilsTest {
    @Test
    fun aDeepLinkThatStartsTheAppOrReachesItLaterLoadsTheStrippedUrlAndExtrasOpenScheduleOrClose() {
        // The shipped config's scheme is "webapp".
        val start = Intent(Intent.ACTION_VIEW, Uri.parse("webapp://https://example.com/offers"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        idle()
        val app = controller.get()
        val screen = app.dataObject
        assertEquals("https://example.com/offers", shadowOf(screen.getWebView()).lastLoadedUrl)
        // A deepLink extra may use "." after the scheme instead of "://". It also updates appUrl
        // as well as loading the page.
        controller.newIntent(Intent().putExtra("deepLink", "webapp.https://example.com/news"))
        assertEquals("https://example.com/news", shadowOf(screen.getWebView()).lastLoadedUrl)
        assertEquals("https://example.com/news", screen.appUrl)
        // This address is opened through a started activity with the url as its data, not loaded
        // in the web view.
        controller.newIntent(Intent().putExtra("url", "https://wa.me/123"))
        assertEquals("https://wa.me/123", shadowOf(app).nextStartedActivity.dataString)
        controller.newIntent(Intent().putExtra("openURL", "example.com/x"))
        assertEquals("https://example.com/", shadowOf(screen.getWebView()).lastLoadedUrl)
        controller.newIntent(Intent().putExtra("notificationTime", "2030-05-06 07:08"))
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        // The alarm time is the extra read as "yyyy-MM-dd HH:mm" in the default time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2030-05-06 07:08")!!.time, alarm.triggerAtTime)
        controller.newIntent(Intent().putExtra("closeApp", 1))
        // Any closeApp extra here finishes the activity.
        assertTrue(app.isFinishing)
    }
}
