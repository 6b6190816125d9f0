package nav.bottombar

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import java.io.Closeable
import com.mikepenz.iconics.typeface.ITypeface
import com.mikepenz.iconics.typeface.IconicsHolder

object ResourceHelper {

    fun loadIconicsTypeface(iconSource: ITypeface): Typeface {
        // A missing context or a failed font load both fall back to the default typeface
        val resLoading = runCatching {
            // Throws "A 'Iconics.init(context)' has to happen first" while Iconics has no context
            val context = IconicsHolder.applicationContext
            ResourcesCompat.getFont(context, iconSource.fontRes)
        }.getOrNull()
        val typeface = resLoading ?: Typeface.DEFAULT
        return typeface
    }

    /**
     * Does nothing on a null receiver. Without a cause, close errors propagate; with one, they are
     * added as suppressed so the original cause is not hidden.
     */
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
