// Stand-in for navigation-compose's DialogNavigator, its Destination and DialogNavigatorDestinationBuilder,
// whose back stack, dismiss, dialog properties and content are internal there, and for its internal
// BackStackEntryIdViewModel.
package composenav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.ViewModel
import androidx.navigation.FloatingWindow
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import java.lang.ref.WeakReference
import java.util.UUID

typealias DialogNavigator = DialogHostState

@Navigator.Name("dialog")
class DialogHostState : Navigator<DialogDestination>() {
    val navigatorState: NavigatorState get() = state

    fun dismiss(entry: NavBackStackEntry) = popBackStack(entry, false)

    override fun createDestination() = DialogDestination(this) {}

    // The popped dialog stays in transition until its dialog has left the screen; the one it
    // uncovers is done with its transition at once.
    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.popWithTransition(popUpTo, savedState)
        val inTransition = state.transitionsInProgress.value
        inTransition.drop(inTransition.indexOf(popUpTo) + 1).forEach(state::markTransitionComplete)
    }
}

class DialogDestination(
    navigator: DialogHostState,
    val properties: DialogProperties = DialogProperties(),
    val content: @Composable (NavBackStackEntry) -> Unit,
) : NavDestination(navigator), FloatingWindow

class DialogDestinationBuilder(
    private val navigator: DialogHostState,
    private val route: String,
    private val content: @Composable (NavBackStackEntry) -> Unit,
) {
    val deepLinks = mutableListOf<NavDeepLink>()

    fun build() = DialogDestination(navigator, content = content).also { destination ->
        destination.route = route
        deepLinks.forEach(destination::addDeepLink)
    }
}

/** Keys an entry's saved state in the dialog host's holder, and removes that state when the entry goes. */
class DialogViewModel : ViewModel() {
    /**
     * A new random id on every creation here, unlike navigation-compose, which keeps the id in the
     * entry's SavedStateHandle so it survives process death.
     */
    val id: UUID = UUID.randomUUID()
    lateinit var holderReference: WeakReference<SaveableStateHolder>

    override fun onCleared() {
        holderReference.get()?.removeState(id)
        holderReference.clear()
    }
}
