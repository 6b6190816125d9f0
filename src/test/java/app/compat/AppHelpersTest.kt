package app.compat

import android.app.PendingIntent
import android.content.Intent
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.TypefaceEmojiSpan
import app.compat.AppHelpers.Companion.stringToPath
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    @Test
    fun protocolsConnectionAndPaths() {
        val bytes = AppHelpers.encodeProtocols(listOf(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2))
        assertEquals("\u0008http/1.1\u0002h2", String(bytes))

        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { it.sendResponseHeaders(if (it.requestMethod == "GET") 204 else 405, -1); it.close() }
        server.start()
        try {
            val response = AppHelpers.openGetConnection("http://127.0.0.1:${server.address.port}/x")
            assertEquals(204, response.connection.responseCode)
        } finally {
            server.stop(0)
        }
        assertEquals("a/../b", "a/../b".stringToPath().toString())
        assertEquals("d/e", AppHelpers.fileToPath(File("d", "e")).toString())
    }

    @Test
    fun schedulerPoliciesAndStatusExceptions() {
        val config = AppHelpers(0).get()
        assertEquals(setOf(SchedulerConfig.Flag.DEVICE_IDLE), config.getFlags(Priority.VERY_LOW))
        assertEquals(emptySet<SchedulerConfig.Flag>(), config.getFlags(Priority.HIGHEST))
        assertEquals(30_000L, config.getScheduleDelay(Priority.DEFAULT, 0, 1))

        val intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        assertTrue(AppHelpers(0).getException(Status(6, "resolve", intent)) is ResolvableApiException)
        assertFalse(AppHelpers(0).getException(Status(8)) is ResolvableApiException)
    }

    private fun text(s: String, cursor: Int, spanStart: Int = -1, spanEnd: Int = -1) = SpannableStringBuilder(s).apply {
        Selection.setSelection(this, cursor)
        if (spanStart >= 0) {
            val rasterizer = TypefaceEmojiRasterizer::class.java.declaredConstructors.single().apply { isAccessible = true }.newInstance(null, 0)
            setSpan(TypefaceEmojiSpan(rasterizer as TypefaceEmojiRasterizer), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @Test
    fun deletesCodePointsAcrossSurrogatesAndSpans() {
        val ic = BaseInputConnection(View(RuntimeEnvironment.getApplication()), true)
        // One code point back over a surrogate pair inside a span removes the pair.
        val pair = text("a\uD83D\uDE00b", 3, 1, 3)
        assertTrue(AppHelpers.deleteSurroundingCodePoints(ic, pair, 1, 0, true))
        assertEquals("ab", pair.toString())
        // A char range touching a span grows to the whole span.
        val grown = text("xy\uD83D\uDE00z", 4, 2, 4)
        assertTrue(AppHelpers.deleteSurroundingCodePoints(ic, grown, 1, 0, false))
        assertEquals("xyz", grown.toString())
        // Without a span nothing is deleted; an unpaired low surrogate or a selection cancels.
        val plain = text("abc", 2)
        assertFalse(AppHelpers.deleteSurroundingCodePoints(ic, plain, 1, 1, true))
        assertEquals("abc", plain.toString())
        assertFalse(AppHelpers.deleteSurroundingCodePoints(ic, text("a\uDE00b", 2, 0, 3), 1, 0, true))
        val selected = text("abc", 0, 0, 3).apply { Selection.setSelection(this, 0, 2) }
        assertFalse(AppHelpers.deleteSurroundingCodePoints(ic, selected, 1, 0, true))
    }

    @Test
    fun interpolatesCurve() {
        val xs = floatArrayOf(1f, 2f, 4f)
        val ys = floatArrayOf(10f, 20f, 60f)
        assertEquals(5f, AppHelpers.interpolateCurve(0.5f, xs, ys), 0f)
        assertEquals(40f, AppHelpers.interpolateCurve(3f, xs, ys), 0f)
        assertEquals(-20f, AppHelpers.interpolateCurve(-2f, xs, ys), 0f)
        assertEquals(120f, AppHelpers.interpolateCurve(8f, xs, ys), 0f)
    }
}
