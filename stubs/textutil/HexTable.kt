// Stand-in for Kotlin's internal byte-to-hex table: for each byte, its two lower-case hex digits
// packed as (high char shl 8) or low char.
package textutil

object HexTable {
    val byteToHexChars = IntArray(256) { ("0123456789abcdef"[it shr 4].code shl 8) or "0123456789abcdef"[it and 15].code }
}
