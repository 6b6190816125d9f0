package nav.bottombar

import android.content.res.Resources
import androidx.navigation.NavDestination
import platform.ContextHolder

object ResourceUtils {

    fun resourceIdToName(holder: ContextHolder, id: Int): String {
        // Values up to 0xFFFFFF are not resource ids and are shown as plain numbers.
        if (id <= 0xFFFFFF) {
            return id.toString()
        }
        // Ids with no resource name fall back to the number. context must be non-null, or the !!
        // throws.
        return try {
            holder.context!!.resources.getResourceName(id)
        } catch (e: Resources.NotFoundException) {
            id.toString()
        }
    }

    /**
     * Yields this destination first, then each parent up to the root.
     */
    fun NavDestination.toFlow(): Sequence<NavDestination> = generateSequence(this) { it.parent }
}
