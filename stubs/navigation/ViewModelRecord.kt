// Stand-in for navigation's internal NavControllerViewModel: the view model kept in a store, made
// by its factory.
package navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelRecord : ViewModel() {
    companion object {
        @JvmField
        val FACTORY: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
    }
}
