/*
 * Hosts a dialog's composable content inside its back-stack entry. dialogContent makes the entry
 * the ViewModel store, lifecycle and saved-state owner. provideDialogViewModel then obtains the
 * entry's DialogViewModel and wraps the content in saveable state keyed by that model's id. The
 * order matters because provideDialogViewModel reads LocalViewModelStoreOwner, which would
 * otherwise resolve to an outer owner or to none.
 */
package nav.bottombar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import composenav.DialogViewModel
import androidx.navigation.NavBackStackEntry
import java.lang.ref.WeakReference

object DialogContentUtils {

    @Composable
    fun dialogContent(
        entry: NavBackStackEntry,
        saveableStateHolder: SaveableStateHolder,
        content: @Composable () -> Unit,
    ) {
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides entry,
            LocalLifecycleOwner provides entry,
            LocalSavedStateRegistryOwner provides entry,
        ) {
            provideDialogViewModel(saveableStateHolder, content)
        }
    }

    @Composable
    fun provideDialogViewModel(
        saveableStateHolder: SaveableStateHolder,
        content: @Composable () -> Unit,
    ) {
        val initializer: CreationExtras.() -> DialogViewModel = { DialogViewModel() }
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val modelClass = DialogViewModel::class
        val factoryBuilder = InitializerViewModelFactoryBuilder()
        factoryBuilder.addInitializer(DialogViewModel::class, initializer)
        val factory = factoryBuilder.build()
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val provider = ViewModelProvider(owner.viewModelStore, factory, extras)
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The fixed key means every recomposition against the same store gets back the instance
        // already stored, so the initializer runs once per entry rather than once per call.
        val viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass)
        // This is refreshed on each composition. The weak reference lets the view model point at
        // the holder without keeping it reachable.
        viewModel.holderReference = WeakReference(saveableStateHolder)
        // Saved values are scoped to viewModel.id, so they last as long as the entry's store keeps
        // returning the same view model.
        saveableStateHolder.SaveableStateProvider(viewModel.id, content)
    }

    fun createPair(s: String, s1: String): Pair<String, String> =
        Pair(s, s1)
}
