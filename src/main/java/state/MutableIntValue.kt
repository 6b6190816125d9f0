package state

import androidx.compose.runtime.MutableState

/** A state slot holding a view, a web view, a flag or a controller. */
typealias MutableIntValue = MutableState<Any?>
