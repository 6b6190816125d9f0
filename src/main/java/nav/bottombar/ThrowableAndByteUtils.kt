/*
 * Adds a suppressed exception across API levels, checks for a hyphen at a string index, and writes
 * selected bytes of a long as hex characters into a byte array.
 */
package nav.bottombar

import apilevel.SdkVersion
import reflection.SuppressedMethods
import textutil.HexTable

object ThrowableAndByteUtils {

    fun addSuppressedCompat(e: Throwable, exception: Throwable) {
        // Throwable refuses to suppress itself, so that case returns early.
        if (e === exception) return
        val sdkVersion = SdkVersion.current
        if (sdkVersion != null && sdkVersion < 19) {
            SuppressedMethods.addSuppressed?.invoke(e, exception)
        } else {
            e.addSuppressed(exception)
        }
    }

    fun checkHyphenAt(i: Int, s: String) {
        if (s[i] != '-') {
            throw IllegalArgumentException("Expected '-' (hyphen) at index $i, but was '${s[i]}'")
        }
    }

    /**
     * For startByte 6 and endByte 8, shift runs 1 then 0, writing the two lowest bytes as four
     * chars from start. The destination therefore needs 2 × (endByte − startByte) slots.
     */
    fun writeLongBytes(value: Long, destination: ByteArray, start: Int, startByte: Int, endByte: Int) {
        var i = start
        // Walks the selected bytes from the most significant one; each table entry holds two chars.
        for (shift in (7 - startByte) downTo (8 - endByte)) {
            val mIdx = ((value shr (shift shl 3)) and 0xFF).toInt()
            val pair = HexTable.byteToHexChars[mIdx]
            destination[i++] = (pair shr 8).toByte()
            destination[i++] = pair.toByte()
        }
    }
}
