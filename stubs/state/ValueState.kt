// Names the code gives Compose's Boolean state.
package state

import androidx.compose.runtime.State

typealias ValueState = State<Boolean>
