// Stand-in for Compose's packed colour helpers: a colour held as its Long value, read and copied
// through androidx.compose.ui.graphics.Color.
package colors

import androidx.compose.ui.graphics.Color

object ColorMath {
    fun alpha(color: Long): Float = Color(color.toULong()).alpha

    fun copyWithAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
