package nav.bottombar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ValueHelpersTest {
    @Test
    fun unsignedValuesAndPackedInts() {
        assertEquals("18446744073709551615", DeepLinkUtils.unsignedLongToString(10, -1L))
        assertEquals("ff", DeepLinkUtils.unsignedLongToString(16, 255L))
        assertEquals(ULong.MAX_VALUE.toDouble(), DeepLinkUtils.unsignedLongToDouble(-1L), 0.0)
        assertEquals(3L shl 32, NavigatorUtils.toPackedLong(3))
    }

    @Test
    fun byteRegionsHexDigitsAndBounds() {
        assertTrue(ByteUtils.regionMatches(1, 0, 2, "xabc".toByteArray(), "abd".toByteArray()))
        assertFalse(ByteUtils.regionMatches(1, 0, 3, "xabc".toByteArray(), "abd".toByteArray()))
        assertEquals(listOf("0", "ff"), listOf(0, 255).map(ByteUtils::toHexString))
        ByteUtils.checkOffsetAndCount(4, 1, 3)
        for ((offset, count) in listOf(-1L to 0L, 1L to 4L)) {
            assertThrows(ArrayIndexOutOfBoundsException::class.java) { ByteUtils.checkOffsetAndCount(4, offset, count) }
        }
    }

    @Test
    fun onlyAFailureThrowsItsException() {
        val error = IllegalStateException()
        ResultUtil.throwOnFailure("value")
        assertSame(error, assertThrows(IllegalStateException::class.java) { ResultUtil.throwOnFailure(ResultUtil.createFailure(error)) })
    }
}
