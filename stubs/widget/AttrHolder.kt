// Stand-in for appcompat's TintTypedArray, whose wrapped TypedArray is private: styled attributes
// whose colour falls back to the TypedArray's own colour list.
package widget

import android.content.res.ColorStateList
import android.content.res.TypedArray

class AttrHolder(val typedArray: TypedArray) {
    fun fallbackColor(i: Int): ColorStateList? = typedArray.getColorStateList(i)
}
