/*
 * Builds an Android Bundle from key–value pairs, picking a typed put method from each value's
 * runtime type, and adds a string check used in the package. toBundle handles the pairs in order,
 * so a repeated key keeps its last value; a value with no matching branch makes it throw
 * IllegalArgumentException naming the key.
 */
package nav.bottombar

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

object BundleUtils {
    fun toBundle(vararg pairs: Pair<String, Any?>): Bundle {
        val size = pairs.size
        val bundle = Bundle(size)
        pairs.forEach {
            val key = it.first
            val value = it.second
            // Order matters: Bundle comes before Parcelable so nested bundles use putBundle, and
            // primitive arrays come before Array<*>.
            when (value) {
                // A null has no type, so it is stored through putString.
                null -> bundle.putString(key, null)
                is Boolean -> bundle.putBoolean(key, value)
                is Byte -> bundle.putByte(key, value)
                is Char -> bundle.putChar(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Short -> bundle.putShort(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is BooleanArray -> bundle.putBooleanArray(key, value)
                is ByteArray -> bundle.putByteArray(key, value)
                is CharArray -> bundle.putCharArray(key, value)
                is DoubleArray -> bundle.putDoubleArray(key, value)
                is FloatArray -> bundle.putFloatArray(key, value)
                is IntArray -> bundle.putIntArray(key, value)
                is LongArray -> bundle.putLongArray(key, value)
                is ShortArray -> bundle.putShortArray(key, value)
                is Array<*> -> {
                    // The array's component type decides the branch, not its elements: an
                    // Array<Any> holding only Parcelables has component Object and reaches the
                    // else branch.
                    val componentType = value::class.java.componentType!!
                    @Suppress("UNCHECKED_CAST") // Checked by reflection.
                    when {
                        Parcelable::class.java.isAssignableFrom(componentType) -> {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        }
                        // String comes before CharSequence, which String implements, so string
                        // arrays use putStringArray.
                        String::class.java.isAssignableFrom(componentType) -> {
                            bundle.putStringArray(key, value as Array<String>)
                        }
                        CharSequence::class.java.isAssignableFrom(componentType) -> {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        }
                        // Other arrays with a Serializable component, such as Array<Int>, are
                        // stored whole as one Serializable value.
                        Serializable::class.java.isAssignableFrom(componentType) -> {
                            bundle.putSerializable(key, value)
                        }
                        else -> {
                            val valueType = componentType.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value array type $valueType for key \"$key\"")
                        }
                    }
                }
                is Serializable -> bundle.putSerializable(key, value)

                is IBinder -> bundle.putBinder(key, value)
                is Size -> bundle.putSize(key, value)
                is SizeF -> bundle.putSizeF(key, value)
                else -> {
                    val valueType = value::class.java.canonicalName
                    throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                }
            }
        }
        return bundle
    }
}

/**
 * Returns true at the first non-ASCII character, else only if some ASCII letter exists: "Ab1" and
 * "é" give true, "123" and "" give false.
 */
internal fun String.containsLetter(): Boolean {
    return any {
        // The return in the else branch exits containsLetter itself, not just the any predicate.
        if (it.code < 128)
            it.isLetter()
        else return true
    }
}
