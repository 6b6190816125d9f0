// Stand-in for Kotlin's internal reflective handle on Throwable.addSuppressed, null where the
// runtime lacks it.
package reflection

import java.lang.reflect.Method

object SuppressedMethods {
    val addSuppressed: Method? = Throwable::class.java.methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
    }
}
