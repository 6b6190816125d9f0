/*
 * Adapts a Kotlin function to a LiveData Observer and passes each changed value to it. Equality
 * and hash code go by the wrapped function, so two observers built around the same function object
 * compare equal.
 */
package app.config

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any) -> Unit) :
    Observer<Any>,
    FunctionAdapter {
    /** Wraps one of the screen's numbered handlers; its result is dropped. */
    constructor(kind: Int, handler: (Any?) -> Any) : this({ handler(it) })

    override fun onChanged(t: Any) {
        function(t)
    }

    /**
     * Exposes the wrapped function so that equals can compare delegates.
     */
    override fun getFunctionDelegate(): Function<*> =
        this.function

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate, not only
     * FunctionObserver instances.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
