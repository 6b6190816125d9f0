package nav.bottombar

import android.content.Context
import composenav.ComposeNavigator
import composenav.DialogHostState
import composenav.DialogNavigator
import navigation.NavController

object NavControllerFactory {

    fun createNavController(context: Context): NavController {
        val navController = NavController(context)
        val provider = navController.impl.navigatorProvider
        provider.addNavigator(ComposeNavigator(provider))
        navController.impl.navigatorProvider.addNavigator(DialogNavigator())
        navController.impl.navigatorProvider.addNavigator(DialogHostState())
        return navController
    }

}
