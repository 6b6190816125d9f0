package app.webview

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.util.Consumer
import app.config.NavItem
import app.config.BottomNavigationTab
import app.config.WebAppScreen
import app.tabs.TabClickAction

/**
 * BackPressHandler takes a BackAction, so the list screen's back action is built through this
 * name.
 */
typealias BackAction = ActivityExitAction

/**
 * The list screen of the config's `listScreen`: a tab tap opens its URL in the main screen, and a
 * configuration change recolours the bars with the screen's background (mode 0 from Android 11).
 */
@Composable
fun ListScreen(screen: WebAppScreen) {
    // Throws when the config has no listScreen.
    val item = screen.config().listScreen!!
    DisposableEffect(item) {
        // The two argument orders select different ConfigChangeHandler constructors. The item
        // comes first from Android 11 (R).
        val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ConfigChangeHandler(item, screen) else ConfigChangeHandler(screen, item)
        val listener = Consumer<Configuration> { handler(it) }
        screen.activity.addOnConfigurationChangedListener(listener)
        // The same listener instance is removed on dispose. A new item restarts the effect with a
        // new handler and listener.
        onDispose { screen.activity.removeOnConfigurationChangedListener(listener) }
    }
    val state = remember { mutableStateOf<Any?>(null) }
    // A click with anything but a NavItem throws on the cast. compact is false, so the download
    // tab sits 25 dp up.
    ListScreenContent(item, screen, false, { TabClickAction(9, it as NavItem, screen)(it) }, state)()
}

/** The list screen keeps clear of the navigation bar. */
fun applyInsets(modifier: Modifier): Modifier = modifier.navigationBarsPadding()

/** Fills the status bar's height with [color]. */
@Composable
fun StatusBarBackground(color: String) {
    // parseColor throws IllegalArgumentException on a string it can't read.
    Box(Modifier.fillMaxWidth().windowInsetsTopHeight(WindowInsets.statusBars).background(androidx.compose.ui.graphics.Color(Color.parseColor(color))))
}

/** The entries' labels in rows of [columns] (one when unset). */
@Composable
fun SectionEntries(entries: List<BottomNavigationTab>, columns: Int?) {
    Column {
        // chunked throws when columns is 0 or less. Five entries in 2 columns give rows of 2, 2
        // and 1, and weight(1f) lets the lone entry take the full width.
        for (row in entries.chunked(columns ?: 1)) {
            Row(Modifier.fillMaxWidth()) {
                for (entry in row) Text(entry.label ?: "", Modifier.weight(1f))
            }
        }
    }
}
