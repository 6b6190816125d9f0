// Stand-ins for Compose's emoji load state helpers: a fixed Boolean state, and the emoji init
// callback that sets the returned state once emoji are loaded.
package textstate

import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat
import state.ValueState

class FixedBoolean(override val value: Boolean) : ValueState

class LoadCallback(private val state: ValueState, @JvmField val owner: Any) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        (state as MutableState<Boolean>).value = true
    }
}
