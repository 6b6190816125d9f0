/*
 * Byte helpers with no shared state: comparing array regions, checking an offset and count against
 * a size, reading the appConfig.json asset as UTF-8 text, and printing an Int as unpadded
 * lowercase hex.
 */
package nav.bottombar

import android.content.Context
import java.io.IOException
import java.io.InputStream

object ByteUtils {
    /**
     * Indexes are not range-checked, so callers must make both regions fit their arrays; a
     * byteCount of zero returns true.
     */
    fun regionMatches(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
        for (i in 0 until byteCount) {
            if (a[i + aOffset] != b[i + bOffset]) return false
        }
        return true
    }

    /**
     * Throws an [ArrayIndexOutOfBoundsException] if `size` is less than
     * `offset + byteCount`.  `size` is usually a byte string's size, or an array's
     * length.
     */
    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        // Infix or binds tighter than <, so one test catches either value being negative; size -
        // offset < byteCount avoids the overflow that offset + byteCount could hit.
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }

    @JvmStatic
    fun readAppConfig(context: Context): String? {
        var inputStream: InputStream? = null
        try {
            inputStream = context.getAssets().open("appConfig.json")
        } catch (ignore: IOException) {
            // do nothing. config file doesn't exist. leave inputstream null
        }
        if (inputStream == null) {
            // No config file: return null
            return null
        }
        var outputArray: String? = null

        try {
            // available() is taken as the full length and read in one call; on a read error the
            // trace is printed and null is returned.
            val size = inputStream!!.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()


            outputArray = String(buffer, charset("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return outputArray
    }


    fun toHexString(i: Int): String {
        if (i == 0) {
            return "0"
        }
        val digits = "0123456789abcdef".toCharArray()
        // Masking each nibble with 0xf handles negatives: -1 gives "ffffffff", and 255 gives
        // "000000ff", trimmed to "ff".
        val buf = charArrayOf(
            digits[i shr 28 and 0xf],
            digits[i shr 24 and 0xf],
            digits[i shr 20 and 0xf],
            digits[i shr 16 and 0xf],
            digits[i shr 12 and 0xf],
            digits[i shr 8 and 0xf],
            digits[i shr 4 and 0xf],
            digits[i shr 0 and 0xf])
        // Skip leading zero digits
        var p = 0
        while (p < buf.size) {
            if (buf[p] != '0') break
            p++
        }
        return buf.concatToString(p, buf.size)
    }
}
