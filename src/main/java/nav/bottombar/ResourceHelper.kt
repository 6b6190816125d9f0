package nav.bottombar

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import java.io.Closeable
import n5.b_2
import n5.c_2

object ResourceHelper {

    fun loadIconicsTypeface(iconSource: b_2): Typeface {
        // A missing context or a failed font load both fall back to the default typeface
        val resLoading = runCatching {
            val context = c_2.b ?: throw RuntimeException("A 'Iconics.init(context)' has to happen first. Call from your application. Usually this happens via an 'IconicsDrawable' usage.")
            ResourcesCompat.getFont(context, iconSource.fontRes)
        }.getOrNull()
        val typeface = resLoading ?: Typeface.DEFAULT
        return typeface
    }

    fun Closeable?.closeFinally(cause: Throwable?) {
        when {
            this == null -> {}
            cause == null -> close()
            else ->
                try {
                    close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
        }
    }


}
