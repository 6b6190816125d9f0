/*
 * Reads a navigator class's @Navigator.Name through a cache, and packs an Int into the high half
 * of a Long.
 */
package nav.bottombar

import androidx.navigation.Navigator
import navigation.NavigatorProvider

object NavigatorUtils {

    // Places the value in the high 32 bits; the low half stays zero.
    fun toPackedLong(i: Int): Long = (i.toLong()) shl 32 or (0L and 0xffffffffL)

    fun getNavigatorName(navigatorClass: Class<*>): String {
        // Names are cached in NavigatorProvider.annotationNames, so reflection runs only on the
        // first lookup for each class. A missing or empty name throws and caches nothing.
        var annotation = NavigatorProvider.annotationNames[navigatorClass]
        if (annotation == null) {
            val name = (navigatorClass.getAnnotation(Navigator.Name::class.java) as? Navigator.Name)?.value
            if (name == null || name.length <= 0) {
                throw IllegalArgumentException("No @Navigator.Name annotation found for ${navigatorClass.simpleName}")
            } else {
                NavigatorProvider.annotationNames[navigatorClass] = name
                annotation = name
            }
        }
        return annotation!!
    }
}
