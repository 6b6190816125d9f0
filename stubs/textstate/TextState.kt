// Stand-ins for Compose's emoji load state helpers: a fixed Boolean state, and the emoji init
// callback that sets the returned state once emoji are loaded.
package textstate

import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat
import androidx.compose.runtime.State

class FixedBoolean(override val value: Boolean) : State<Boolean>

class LoadCallback(private val state: State<Boolean>, @JvmField val owner: Any) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        (state as MutableState<Boolean>).value = true
    }
}
