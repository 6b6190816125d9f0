// Names the code gives Compose's Boolean state, and the factory of its mutable form.
package state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

typealias ValueState = State<Boolean>

object StateFactory {
    fun mutableStateOf(value: Boolean): MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(value)
}
