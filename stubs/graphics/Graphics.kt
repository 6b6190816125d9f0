// Stand-ins for Compose's colour producer and a boxed colour, as packed Long values.
package graphics

fun interface ColorSource {
    fun resolveLongValue(): Long
}

class ColorValue(@JvmField val value: Long)
