// Stand-ins for Kotlin's internal lazy implementations, which the code builds by hand: the
// synchronized (LazyValue), safe-publication (ValueState) and unsynchronized (ViewState) kinds,
// and the marker of a value not yet computed.
package core

import java.util.concurrent.atomic.AtomicReference

object Uninitialized

class LazyValue(private var initializer: (() -> Any?)?) : Lazy<Any?> {
    @Volatile
    private var current: Any? = Uninitialized

    override val value: Any?
        get() = current.takeIf { it !== Uninitialized } ?: synchronized(this) {
            if (current === Uninitialized) {
                current = initializer!!()
                initializer = null
            }
            current
        }

    override fun isInitialized() = current !== Uninitialized
}

class ValueState : Lazy<Any?> {
    @Volatile
    var initializer: (() -> Any?)? = null
    private val current = AtomicReference<Any?>(Uninitialized)

    // Several threads may run the initializer; the first value stored is the one every caller gets.
    override var value: Any?
        get() {
            if (current.get() === Uninitialized) {
                initializer?.let { if (current.compareAndSet(Uninitialized, it())) initializer = null }
            }
            return current.get()
        }
        set(value) = current.set(value)

    override fun isInitialized() = current.get() !== Uninitialized
}

class ViewState : Lazy<Any?> {
    var initializer: (() -> Any?)? = null
    private var current: Any? = Uninitialized

    override var value: Any?
        get() {
            if (current === Uninitialized) {
                current = initializer!!()
                initializer = null
            }
            return current
        }
        set(value) {
            current = value
        }

    override fun isInitialized() = current !== Uninitialized
}
