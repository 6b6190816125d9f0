/*
 * Builds a Lazy for a given thread-safety mode, and scales the alpha part of a packed value by a
 * factor.
 */
package nav.bottombar

import colors.ColorMath
import core.LazyValue
import core.Uninitialized
import core.ValueState
import core.ViewState

object StateFactoryUtils {

    fun createLazy(strategy: LazyThreadSafetyMode, initializer: () -> Any?): Lazy<Any?> {
        val uninitialized = Uninitialized
        // Ordinals follow LazyThreadSafetyMode: 0 is SYNCHRONIZED, 1 is PUBLICATION and 2 is NONE.
        // The last two start out holding the Uninitialized marker.
        return when (strategy.ordinal) {
            0 -> LazyValue(initializer)
            1 -> {
                val valueState = ValueState()
                valueState.initializer = initializer
                valueState.value = uninitialized
                valueState
            }
            2 -> {
                val viewState = ViewState()
                viewState.initializer = initializer
                viewState.value = uninitialized
                viewState
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun createLazyValue(initializer: () -> Any?): LazyValue = LazyValue(initializer)

    fun multiplyDuration(value: Long, factor: Float): Long {
        // NaN, or a factor of 1 or above, returns the value unchanged; a factor of 0.5 halves the
        // alpha.
        return if (factor.isNaN() || factor >= 1f) value else ColorMath.copyWithAlpha(value, ColorMath.alpha(value) * factor)
    }
}
