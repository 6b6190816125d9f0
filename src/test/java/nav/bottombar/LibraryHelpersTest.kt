package nav.bottombar

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import com.google.firebase.encoders.proto.Protobuf
import encoding.EncoderRegistry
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
import semaphore.createSegmentFunction
import semaphore.createSegmentFunctionCopy

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    @Test
    fun statusLines() {
        val line = ViewModelAndStatusUtils.parseStatusLine("HTTP/1.1 404 Not Found")
        assertEquals(listOf(Protocol.HTTP_1_1, 404, "Not Found"), listOf(line.protocol, line.code, line.message))
        assertEquals(Protocol.HTTP_1_0, ViewModelAndStatusUtils.parseStatusLine("ICY 200").protocol)
        val plain = ViewModelAndStatusUtils.parseStatusLine("HTTP/1.0 204")
        assertEquals(listOf(Protocol.HTTP_1_0, 204, ""), listOf(plain.protocol, plain.code, plain.message))
        for (bad in listOf("HTTP/1.2 200 OK", "HTTP/1.1 2x0 OK", "HTTP/1.1 200OK", "HTTP/1.1 20", "HTTP/1.1", "SPDY/3 200")) {
            assertThrows(bad, ProtocolException::class.java) { ViewModelAndStatusUtils.parseStatusLine(bad) }
        }
    }

    class Plain : ViewModel()

    @Test
    fun viewModelsAreMadeOncePerStoreOrByANoArgumentConstructor() {
        val store = ViewModelStore()
        assertSame(ViewModelAndStatusUtils.createViewModel(store), ViewModelAndStatusUtils.createViewModel(store))
        assertNotSame(ViewModelAndStatusUtils.createViewModel(store), ViewModelAndStatusUtils.createViewModel(ViewModelStore()))
        assertTrue(WebViewHelper.createViewModel(Plain::class.java) is Plain)
        for (none in listOf(ViewModel::class.java, AndroidViewModel::class.java)) {
            assertThrows(RuntimeException::class.java) { WebViewHelper.createViewModel(none) }
        }
    }

    @Test
    fun hexAndSuppressed() {
        val out = ByteArray(8)
        ThrowableAndByteUtils.writeLongBytes(0x0123456789abcdefL, out, 0, 2, 6)
        assertEquals("456789ab", String(out))
        ThrowableAndByteUtils.checkHyphenAt(1, "a-b")
        assertThrows(IllegalArgumentException::class.java) { ThrowableAndByteUtils.checkHyphenAt(0, "a-b") }
        val e = Exception()
        val cause = RuntimeException()
        ThrowableAndByteUtils.addSuppressedCompat(e, cause)
        ThrowableAndByteUtils.addSuppressedCompat(e, e)
        assertEquals(listOf(cause), e.suppressed.toList())
    }

    @Test
    fun encodersRegisterFieldsAndThrow() {
        val before = EncoderRegistry.FIELDS.size
        val encoder = ErrorDetectorEncoder.INSTANCE
        val fields = EncoderRegistry.FIELDS.drop(before)
        assertEquals(listOf("errorCode", "imageInfo", "isColdCall", "detectorOptions"), fields.map { it.name })
        assertEquals(listOf(1, 2, 3, 4), fields.map { it.getProperty(Protobuf::class.java)!!.tag })
        assertThrows(NullPointerException::class.java) { encoder.encode(null, null) }
        assertThrows(ClassCastException::class.java) { encoder.encode(Any(), null) }
    }

    @Test
    fun jsonBundlesLaziesAndSegments() {
        val json = JsonConfigUtils.createJson { secondaryFlag = true; label = "kind" }
        assertEquals("kind", json.configuration.classDiscriminator)
        assertEquals(setOf("a"), json.parseToJsonElement("{\"a\":1}").jsonObject.keys)

        val bundle = BundleUtils.toBundle("n" to 1, "s" to "x", "list" to arrayOf("a"), "none" to null)
        assertEquals(listOf(1, "x", null), listOf(bundle.getInt("n"), bundle.getString("s"), bundle.getString("none")))
        assertEquals("a", bundle.getStringArray("list")!![0])
        assertThrows(IllegalArgumentException::class.java) { BundleUtils.toBundle("bad" to Any()) }
        assertThrows(IllegalArgumentException::class.java) { BundleUtils.toBundle("bad" to arrayOf(Any())) }
        assertTrue("1a".containsLetter())
        assertTrue("é".containsLetter())
        assertFalse("12 !".containsLetter())

        for (mode in LazyThreadSafetyMode.values()) {
            var runs = 0
            val lazy = StateFactoryUtils.createStateStrategy(mode) { ++runs }
            assertFalse(lazy.isInitialized())
            assertEquals(listOf(1, 1), listOf(lazy.value, lazy.value))
            assertTrue(lazy.isInitialized())
        }
        val red = Color.Red.value.toLong()
        assertEquals(0.25f, Color(StateFactoryUtils.multiplyDuration(red, 0.25f).toULong()).alpha, 0.01f)
        assertEquals(red, StateFactoryUtils.multiplyDuration(red, 2f))

        val first = createSegmentFunction(0L, null)
        val second = createSegmentFunctionCopy(1L, first)
        assertEquals(listOf(1L, first), listOf(second.id, second.prev))
    }
}
