/*
 * Draws the dialogs on a DialogHostState's back stack. dialogHost collects the back stack and
 * keeps the entries that are at least STARTED, or every entry in inspection mode. It shows one
 * Dialog per kept entry and launches DialogEffect when transitions or rendered entries change.
 * renderDialogEntries ties a DialogEntryCallback to each entry's lifecycle and gives it the kept
 * list. Failures are wrapped in Failure and rethrown from it.
 */
package nav.bottombar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import composenav.DialogDestination
import composenav.DialogHostState
import core.Failure
import androidx.navigation.NavBackStackEntry

object ResultUtil {

    @Composable
    fun dialogHost(t: DialogHostState) {
        val saveableStateHolder = rememberSaveableStateHolder()
        val backStack by t.navigatorState.backStack.collectAsState()
        val w = backStack as Collection<NavBackStackEntry>
        val isInspectionMode = LocalInspectionMode.current
        // This is rebuilt only when the back-stack collection changes. In between, it stays the
        // same mutable list that renderDialogEntries passes to each callback.
        val entries = remember(w) {
            mutableStateListOf<NavBackStackEntry>().apply {
                addAll(w.filter {
                    isInspectionMode || it.lifecycle.currentState >= Lifecycle.State.STARTED
                })
            }
        }
        renderDialogEntries(entries, w)
        val dialogsInTransition = t.navigatorState.transitionsInProgress.collectAsState()
        // Remembered once per composition and shared by every DestinationContent and the launched
        // effect.
        val renderedEntries = remember { mutableStateListOf<NavBackStackEntry>() }
        entries.forEach { dialogEntry ->
            val dialogDestination = dialogEntry.destination as DialogDestination
            // Remembered per host and entry, so each Dialog keeps the same dismiss lambda across
            // recompositions.
            val onDismissHandler = remember(t, dialogEntry) { { t.dismiss(dialogEntry) } }
            Dialog(
                onDismissRequest = onDismissHandler,
                properties = dialogDestination.properties
            ) {
                DestinationContent(
                    dialogEntry,
                    t,
                    saveableStateHolder,
                    renderedEntries,
                    dialogDestination
                )
            }
        }
        // Restarts whenever the set of entries in transition changes, which cancels any
        // DialogEffect still running.
        LaunchedEffect(dialogsInTransition.value as Set<*>, renderedEntries) {
            DialogEffect(dialogsInTransition, t, renderedEntries)
        }
    }

    @Composable
    fun renderDialogEntries(
        list: MutableList<NavBackStackEntry>,
        collection: Collection<NavBackStackEntry>,
    ) {
        val isInspectionMode = LocalInspectionMode.current
        collection.forEach { entry ->
            val lifecycle = entry.lifecycle
            val callback = remember(isInspectionMode, list, entry) {
                DialogEntryCallback(entry, list, isInspectionMode)
            }
            // The callback is the effect body, keyed on the entry's lifecycle. It is disposed when
            // that lifecycle changes or when the entry leaves the collection.
            DisposableEffect(lifecycle, callback)
        }
    }

    fun createFailure(exception: Throwable): Failure =
        Failure(exception)

    fun throwOnFailure(o: Any?) {
        // Anything other than a Failure, including null, passes through without effect.
        if (o is Failure) throw o.exception
    }

}
