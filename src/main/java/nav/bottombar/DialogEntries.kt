package nav.bottombar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import composenav.DialogDestination
import composenav.DialogHostState

/** The content of one dialog: it counts as rendered while shown, and ends its transition when it leaves. */
@Composable
fun DestinationContent(
    entry: NavBackStackEntry,
    host: DialogHostState,
    saveableStateHolder: SaveableStateHolder,
    renderedEntries: SnapshotStateList<NavBackStackEntry>,
    destination: DialogDestination,
) {
    DisposableEffect(entry) {
        renderedEntries.add(entry)
        onDispose {
            // The transition is marked complete before the entry is removed from the rendered
            // list.
            host.navigatorState.markTransitionComplete(entry)
            renderedEntries.remove(entry)
        }
    }
    DialogContentUtils.dialogContent(entry, saveableStateHolder) { destination.content(entry) }
}

/** Ends the transition of each entry that has left the back stack and is no longer rendered. */
fun DialogEffect(inTransition: State<*>, host: DialogHostState, renderedEntries: SnapshotStateList<NavBackStackEntry>) {
    (inTransition.value as Set<*>).filterIsInstance<NavBackStackEntry>().forEach { entry ->
        if (entry !in host.navigatorState.backStack.value && entry !in renderedEntries) {
            // This covers only entries that have left the back stack and are no longer drawn; the
            // rest end in DestinationContent's onDispose. The cast throws unless the value is a
            // Set.
            host.navigatorState.markTransitionComplete(entry)
        }
    }
}

/** Keeps an entry in the visible list from its start to its stop (always, in inspection mode). */
class DialogEntryCallback(
    private val entry: NavBackStackEntry,
    private val visible: MutableList<NavBackStackEntry>,
    private val isInspectionMode: Boolean,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, event ->
            if ((isInspectionMode || event == Lifecycle.Event.ON_START) && entry !in visible) visible.add(entry)
            // ON_STOP removes the entry even in inspection mode.
            if (event == Lifecycle.Event.ON_STOP) visible.remove(entry)
        }
        // A newly added observer is sent the events up to the lifecycle's current state, so an
        // entry that has already started is added at once.
        entry.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops it from adding the entry after the effect ends.
        return scope.onDispose { entry.lifecycle.removeObserver(observer) }
    }
}
