/*
 * Turns a generic serialization Decoder into a JsonDecoder, resolves color state lists and
 * drawables from styled attributes, and tells whether the system font scale is large. The three
 * resolvers follow one order. A non-zero resource id at the index is loaded through
 * AppCompatResources. They fall back to the attribute's own value only when the index has no
 * value, the id is 0, or loading yields null.
 */
package nav.bottombar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import widget.AttrHolder

object ColorAndDrawableUtils {

    /**
     * Any non-JSON decoder fails fast with an IllegalStateException that names its actual class.
     */
    fun asJsonDecoder(b: Decoder): JsonDecoder =
        b as? JsonDecoder ?: throw IllegalStateException(
            "This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${b::class}"
        )

    fun resolveColorStateFromAttrs(context: Context, attributes: AttrHolder, i: Int): ColorStateList? {
        val typedArray = attributes.typedArray as TypedArray
        if (typedArray.hasValue(i)) {
            val resId = typedArray.getResourceId(i, 0)
            if (resId != 0) {
                val fromRes = AppCompatResources.getColorStateList(context, resId)
                if (fromRes != null) return fromRes
            }
        }
        // Inline color literals also end up here, because their resource id reads as 0.
        return attributes.fallbackColor(i)
    }

    fun resolveColorStateFromArray(context: Context, array: TypedArray, i: Int): ColorStateList? {
        if (array.hasValue(i)) {
            val resId = array.getResourceId(i, 0)
            if (resId != 0) {
                val fromRes = AppCompatResources.getColorStateList(context, resId)
                if (fromRes != null) return fromRes
            }
        }
        return array.getColorStateList(i)
    }

    fun resolveDrawableFromArray(context: Context, array: TypedArray, i: Int): Drawable? {
        if (array.hasValue(i)) {
            val resId = array.getResourceId(i, 0)
            if (resId != 0) {
                val fromRes = AppCompatResources.getDrawable(context, resId)
                if (fromRes != null) return fromRes
            }
        }
        return array.getDrawable(i)
    }

    fun isLargeFontScale(context: Context): Boolean {
        // The threshold is inclusive: a scale of 1.3 returns true, and 1.15 returns false.
        return context.resources.configuration.fontScale >= 1.3f
    }
}
