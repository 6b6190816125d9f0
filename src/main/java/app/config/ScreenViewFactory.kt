package app.config

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.web2native.MainActivity
import app.webview.ListScreen
import nav.bottombar.BottomNavBar
import nav.bottombar.NavControllerFactory

/**
 * The app's screens: the splash screen until the page has loaded far enough, then the main screen
 * (top bar, root layout with the web views, bottom panel, bottom bar), or the no-internet screen; the
 * passcode screen, and the list screen (route "listScreen", which no code of the app navigates to).
 */
class ScreenViewFactory(private val screen: WebAppScreen, activity: MainActivity) {
    @Composable
    fun Content() {
        val context = LocalContext.current
        val navController = remember { NavControllerFactory.createNavController(context) }
        // Assigned on every recomposition; remember keeps it the same controller.
        screen.navigationController = navController
        // Handler 6 must return a DisposableEffectResult, or this cast throws.
        DisposableEffect(screen) { ScreenActionHandler(screen, 6)(this) as DisposableEffectResult }
        // The route names are the strings other code navigates with, such as "noInternetScreen" in
        // InternetMonitor.
        NavHost(navController, startDestination = "splashScreen") {
            composable("splashScreen") { Box(Modifier.fillMaxSize()) }
            composable("mainScreen") {
                Column(Modifier.fillMaxSize()) {
                    // Laid out top to bottom in this order: top bar, root layout, bottom panel,
                    // then the bottom bar.
                    AndroidView({ ScreenActionHandler(screen, 5)(it) as View }, Modifier.fillMaxWidth())
                    // Weight 1f gives the web views all the height the bars leave.
                    AndroidView({ ScreenActionHandler(screen, 3)(it) as View }, Modifier.weight(1f).fillMaxWidth())
                    AndroidView({ ScreenActionHandler(screen, 4)(it) as View }, Modifier.fillMaxWidth())
                    BottomNavBar(screen)
                }
            }
            composable("noInternetScreen") { Box(Modifier.fillMaxSize()) }
            composable("passcodeScreen") { Box(Modifier.fillMaxSize()) }
            composable("listScreen") { ListScreen(screen) }
        }
    }
}
