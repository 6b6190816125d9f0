package nav.bottombar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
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
    fun onlyAFailureThrowsItsException() {
        val error = IllegalStateException()
        ResultUtil.throwOnFailure("value")
        assertSame(error, assertThrows(IllegalStateException::class.java) { ResultUtil.throwOnFailure(ResultUtil.createFailure(error)) })
    }
}
