// Stand-ins for Compose's pointer input internals (the raw pointer data of one event, the change
// made from it, the snapshot kept between events and the produced event), the holder of an input
// payload, and the pre-API-25 input content holder.
package input

import android.content.ClipDescription
import android.net.Uri
import androidx.collection.LongSparseArray

class InputHolder(@JvmField val payload: Any)

class PointerData(
    val id: Long,
    val uptime: Long,
    val screenPosition: Long,
    val position: Long,
    val down: Boolean,
    val pressure: Float,
    val type: Int,
    val historical: List<Any?> = emptyList(),
    val scrollDelta: Long = 0L,
    val originalPosition: Long = position,
)

class PointerSnapshot(val uptime: Long, val screenPosition: Long, val down: Boolean)

data class PointerChange(
    val id: Long,
    val uptime: Long,
    val position: Long,
    val down: Boolean,
    val pressure: Float,
    val previousUptime: Long,
    val previousPosition: Long,
    val previousDown: Boolean,
    val type: Int,
    val historical: List<Any?>,
    val scrollDelta: Long,
    val originalPosition: Long,
)

class PointerEvent(@JvmField val changes: LongSparseArray<Any>, @JvmField val event: InputHolder)

class InputContentHolder(@JvmField val uri: Uri, @JvmField val description: ClipDescription, @JvmField val linkUri: Uri?, @JvmField val flags: Int)
