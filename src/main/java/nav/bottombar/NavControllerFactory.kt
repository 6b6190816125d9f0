/*
 * Builds a NavHostController with navigators registered for nested graphs, composable destinations
 * and dialog hosts, so graphs built from those destination types can be set on it.
 */
package nav.bottombar

import android.content.Context
import androidx.navigation.NavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import composenav.DialogHostState
import androidx.navigation.NavHostController

object NavControllerFactory {

    fun createNavController(context: Context): NavHostController {
        val navController = NavHostController(context)
        val provider = navController.navigatorProvider
        provider.addNavigator(NavGraphNavigator(provider))
        navController.navigatorProvider.addNavigator(ComposeNavigator())
        navController.navigatorProvider.addNavigator(DialogHostState())
        return navController
    }

}
