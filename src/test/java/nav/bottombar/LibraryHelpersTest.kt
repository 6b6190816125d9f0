/*
 * Tests the shared helpers one call at a time with known inputs. The first test covers HTTP status
 * lines, view model caching, the ALPN protocol list, a GET against a local server, paths, header
 * sets, byte ranges, hex, suppressed exceptions and unsigned numbers. The second covers the JSON
 * builder, bundles, letter checks, lazies in every thread-safety mode, colour alpha scaling and
 * failure results.
 */
package nav.bottombar

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModelStore
import app.compat.AppHelpers
import app.compat.AppHelpers.Companion.stringToPath
import app.compat2.ObjectAdapter
import com.sun.net.httpserver.HttpServer
import http.HeaderSet
import java.io.File
import java.net.InetSocketAddress
import java.net.ProtocolException
import kotlinx.serialization.json.jsonObject
import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    @Test
    fun networkAndByteHelpers() {
        val line = ViewModelAndStatusUtils.parseStatusLine("HTTP/1.1 404 Not Found")
        assertEquals(listOf(Protocol.HTTP_1_1, 404, "Not Found"), listOf(line.protocol, line.code, line.message))
        // An "ICY" status line is read as HTTP/1.0. With no reason phrase, the message is empty.
        assertEquals(Protocol.HTTP_1_0, ViewModelAndStatusUtils.parseStatusLine("ICY 200").protocol)
        val plain = ViewModelAndStatusUtils.parseStatusLine("HTTP/1.0 204")
        assertEquals(listOf(Protocol.HTTP_1_0, 204, ""), listOf(plain.protocol, plain.code, plain.message))
        // Rejected lines: an unknown minor version, a non-digit code, no space before the message,
        // a two-digit code and an unknown protocol.
        for (bad in listOf("HTTP/1.2 200 OK", "HTTP/1.1 2x0 OK", "HTTP/1.1 200OK", "HTTP/1.1 20", "SPDY/3 200")) {
            assertThrows(bad, ProtocolException::class.java) { ViewModelAndStatusUtils.parseStatusLine(bad) }
        }
        val store = ViewModelStore()
        // The same store returns the cached instance. Another store gets its own.
        assertSame(ViewModelAndStatusUtils.createViewModel(store), ViewModelAndStatusUtils.createViewModel(store))
        assertNotSame(ViewModelAndStatusUtils.createViewModel(store), ViewModelAndStatusUtils.createViewModel(ViewModelStore()))

        // HTTP/1.0 is left out. Each remaining protocol is written as a length byte followed by
        // its name: 8 for "http/1.1", 2 for "h2".
        assertEquals("\u0008http/1.1\u0002h2", String(AppHelpers.encodeProtocols(listOf(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2))))
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The server answers 204 only to GET and 405 to anything else, so a 204 shows the helper
        // sent a GET. Port 0 lets the system pick a free port.
        server.createContext("/") { it.sendResponseHeaders(if (it.requestMethod == "GET") 204 else 405, -1); it.close() }
        server.start()
        try {
            assertEquals(204, AppHelpers.openGetConnection("http://127.0.0.1:${server.address.port}/x").connection.responseCode)
        } finally {
            server.stop(0)
        }
        // ".." segments are kept, not normalised away.
        assertEquals("a/../b", "a/../b".stringToPath().toString())
        assertEquals("d/e", AppHelpers.fileToPath(File("d", "e")).toString())
        val accept = mutableListOf("text/html")
        val headers = ObjectAdapter(HeaderSet(mapOf("Accept" to accept)))
        accept += "*/*"
        headers.setCacheControl("no-cache")
        // setCacheControl writes its header under the lower-case name "cache-control".
        assertEquals(mapOf("Accept" to listOf("text/html"), "cache-control" to listOf("no-cache")), headers.target)

        // Compares 2 bytes from index 1 of the first array ("ab") with index 0 of the second
        // ("ab"). With 3 bytes, "abc" and "abd" differ.
        assertTrue(ByteUtils.regionMatches(1, 0, 2, "xabc".toByteArray(), "abd".toByteArray()))
        assertFalse(ByteUtils.regionMatches(1, 0, 3, "xabc".toByteArray(), "abd".toByteArray()))
        // No zero padding: 0 is written as "0".
        assertEquals(listOf("0", "ff"), listOf(0, 255).map(ByteUtils::toHexString))
        // Offset 1 plus count 3 ends exactly at size 4, which is allowed. A negative offset, or 1
        // plus 4 past the end, throws.
        ByteUtils.checkOffsetAndCount(4, 1, 3)
        for ((offset, count) in listOf(-1L to 0L, 1L to 4L)) {
            assertThrows(ArrayIndexOutOfBoundsException::class.java) { ByteUtils.checkOffsetAndCount(4, offset, count) }
        }
        val out = ByteArray(8)
        // Writes bytes 2 to 5 of the long (0x45, 0x67, 0x89, 0xab) as two lower-case hex digits
        // each, starting at index 0.
        ThrowableAndByteUtils.writeLongBytes(0x0123456789abcdefL, out, 0, 2, 6)
        assertEquals("456789ab", String(out))
        ThrowableAndByteUtils.checkHyphenAt(1, "a-b")
        assertThrows(IllegalArgumentException::class.java) { ThrowableAndByteUtils.checkHyphenAt(0, "a-b") }
        val e = Exception()
        val cause = RuntimeException()
        ThrowableAndByteUtils.addSuppressedCompat(e, cause)
        // Adding an exception to itself is ignored, so only cause is recorded.
        ThrowableAndByteUtils.addSuppressedCompat(e, e)
        assertEquals(listOf(cause), e.suppressed.toList())
        // The radix comes first. -1 read as unsigned is 2^64 − 1.
        assertEquals("18446744073709551615", DeepLinkUtils.unsignedLongToString(10, -1L))
        assertEquals("ff", DeepLinkUtils.unsignedLongToString(16, 255L))
        assertEquals(ULong.MAX_VALUE.toDouble(), DeepLinkUtils.unsignedLongToDouble(-1L), 0.0)
        // The argument lands in the upper 32 bits and the lower 32 bits are zero.
        assertEquals(3L shl 32, NavigatorUtils.toPackedLong(3))
    }

    @Test
    fun jsonBundlesLaziesAndFailures() {
        val json = JsonConfigUtils.createJson { ignoreUnknownKeys = true; classDiscriminator = "kind" }
        assertEquals("kind", json.configuration.classDiscriminator)
        assertEquals(setOf("a"), json.parseToJsonElement("{\"a\":1}").jsonObject.keys)

        val bundle = BundleUtils.toBundle("n" to 1, "s" to "x", "list" to arrayOf("a"), "none" to null)
        assertEquals(listOf(1, "x", null), listOf(bundle.getInt("n"), bundle.getString("s"), bundle.getString("none")))
        assertEquals("a", bundle.getStringArray("list")!![0])
        // A value of an unsupported type, or an array of one, is refused.
        assertThrows(IllegalArgumentException::class.java) { BundleUtils.toBundle("bad" to Any()) }
        assertThrows(IllegalArgumentException::class.java) { BundleUtils.toBundle("bad" to arrayOf(Any())) }
        assertTrue("1a".containsLetter())
        // Accented letters count; digits, spaces and punctuation do not.
        assertTrue("é".containsLetter())
        assertFalse("12 !".containsLetter())

        for (mode in LazyThreadSafetyMode.values()) {
            var runs = 0
            val lazy = StateFactoryUtils.createLazy(mode) { ++runs }
            assertFalse(lazy.isInitialized())
            // For every mode, the initializer runs only on the first read, and both reads see 1.
            assertEquals(listOf(1, 1), listOf(lazy.value, lazy.value))
            assertTrue(lazy.isInitialized())
        }
        val red = Color.Red.value.toLong()
        // A factor of 0.25 on opaque red gives alpha 0.25. A factor of 2 returns red unchanged.
        assertEquals(0.25f, Color(StateFactoryUtils.multiplyDuration(red, 0.25f).toULong()).alpha, 0.01f)
        assertEquals(red, StateFactoryUtils.multiplyDuration(red, 2f))

        val error = IllegalStateException()
        ResultUtil.throwOnFailure("value")
        // A failure made by createFailure rethrows the same exception instance. A plain value
        // passes through.
        assertSame(error, assertThrows(IllegalStateException::class.java) { ResultUtil.throwOnFailure(ResultUtil.createFailure(error)) })
    }
}
