/*
 * Registers a composable dialog destination in a navigation graph, and turns a long that holds an
 * unsigned 64-bit value into text or a double.
 */
package nav.bottombar

import composenav.DialogDestinationBuilder
import composenav.DialogNavigator
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder

object DeepLinkUtils {

    fun addDialogDestination(graphBuilder: NavGraphBuilder, route: String, content: @Composable (NavBackStackEntry) -> Unit) {
        // The navigator is looked up by its @Navigator.Name value, so one must already be
        // registered under that name and must be a DialogNavigator, or the cast fails.
        val dialogNavigator = graphBuilder.provider.getNavigator(
            NavigatorUtils.getNavigatorName(
                DialogNavigator::class.java
            )
        ) as DialogNavigator
        val dialogDestinationBuilder = DialogDestinationBuilder(
            dialogNavigator,
            route,
            content
        )
        // No arguments or deep links are attached; both loops run over an empty list.
        val emptyLinks = emptyList<Any>().iterator()
        if (emptyLinks.hasNext()) {
            emptyLinks.next().javaClass
            throw ClassCastException()
        }
        for (navDeepLink in emptyLinks) {
            dialogDestinationBuilder.deepLinks.add(navDeepLink as NavDeepLink)
        }
        graphBuilder.addDestination(dialogDestinationBuilder.build())
    }

    /**
     * Worked example for -1 in radix 10: the halved quotient gives 1844674407370955160 and a
     * remainder of 15. Since 15 is at least 10, it becomes 5 and the quotient becomes
     * 1844674407370955161, which prints as 18446744073709551615.
     */
    fun unsignedLongToString(radix: Int, value: Long): String {
        if (value >= 0) return value.toString(radix)
        // Divide the unsigned value by halving first so the quotient fits in a signed long.
        val divisor = radix.toLong()
        var quotient = (value ushr 1) / divisor shl 1
        var remainder = value - quotient * divisor
        if (remainder >= divisor) {
            remainder -= divisor
            quotient += 1L
        }
        return quotient.toString(radix) + remainder.toString(radix)
    }

    fun unsignedLongToDouble(value: Long): Double {
        // The top 53 bits fit a double's mantissa exactly, and multiplying by 2048 restores their
        // place without loss. Only the final addition of the low 11 bits can round.
        return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
    }
}
