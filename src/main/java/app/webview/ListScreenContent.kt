/*
 * Composes a full-screen list page. A column painted in the item's background color holds a
 * status-bar strip, the entries of the first section, the item's own tab bar and, when configured,
 * a single download tab. A back-press handler is registered alongside it, with a BackAction that
 * shares the caller's state.
 */
package app.webview

import app.config.ListItem
import app.config.NavItem
import app.config.WebAppScreen
import app.tabs.TabClickAction
import nav.bottombar.BackPressHandler
import nav.bottombar.BottomNavigationBar
import nav.bottombar.MathUtil

import android.graphics.Color

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

class ListScreenContent(
        private val item: ListItem,
        private val fragment: WebAppScreen,
        private val compact: Boolean,
        private val onItemClick: (Any) -> Unit,
        private val state: MutableState<Any?>,
    ) {
        @Composable
        operator fun invoke() {
            // The color must be a string that Color.parseColor accepts. It is parsed for the
            // background before StatusBarBackground asserts that it is non-null.
            val color = item.backgroundColor
            val sections = item.sections
            Column(
                modifier = applyInsets(
                    Modifier.fillMaxSize().background(
                        androidx.compose.ui.graphics.Color(Color.parseColor(color)),
                        RectangleShape
                    )
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                StatusBarBackground(color = color!!)
                // Taking the remaining weight pushes the tab boxes below it to the bottom of the
                // screen.
                Column(
                    modifier = Modifier.weight(1f).fillMaxWidth().navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Only the first section is shown. Null entries are dropped, and missing or
                    // empty sections give an empty list.
                    val entries = sections?.let { it.firstOrNull() }?.entries?.let { it.filterNotNull() } ?: emptyList()
                    val columns = sections?.let { it.firstOrNull() }?.columns
                    SectionEntries(entries, columns)
                }
                // Leave room for the download tab unless it is shown
                val bottomPadding = if (fragment.appConfig?.downloadConfig?.settings?.visible != false) {
                    // This yields 0 only when visible is true; false or null both give 50 dp.
                    if (fragment.appConfig?.downloadConfig?.settings?.visible != null) 0 else 50
                } else {
                    50
                }
                Box(
                    modifier = Modifier.padding(bottom = bottomPadding.dp),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    val tabs = item.tabs
                    if (tabs != null) {
                        // No tab bar is composed when the item has no tabs.
                        BottomNavigationBar(tabs, onItemClick)
                    }
                }
                // Requires both visible and enabled to be true, so a null in either hides the
                // download tab.
                if (fragment.appConfig?.downloadConfig?.settings?.visible == true &&
                    fragment.appConfig?.downloadConfig?.settings?.enabled == true
                ) {
                    val settings = fragment.appConfig?.downloadConfig?.settings
                    // Padding is held to 0 through 15 and opacity to 0 through 100. An iconPadding
                    // of 20 becomes 15, and a missing one becomes 0.
                    val navItem = NavItem(
                        settings?.icon,
                        MathUtil.clamp(settings?.iconPadding ?: 0, 0, 15),
                        settings?.label,
                        MathUtil.clamp(settings?.opacity ?: 0, 0, 100),
                        settings?.iconColor,
                        settings?.labelColor,
                        "w2n://download-screen?title=${settings?.title}&titleBarBgColor=${settings?.titleBarBgColor}&titleBarContentColor=${settings?.titleBarContentColor}",
                    )
                    // Compact layouts lift the download tab by 50 dp; other layouts lift it by 25
                    // dp.
                    Box(
                        modifier = Modifier.padding(bottom = (if (compact) 50 else 25).dp),
                        contentAlignment = Alignment.BottomCenter,
                    ) {
                        // The click action is kept across recompositions and rebuilt only when
                        // navItem or fragment changes.
                        BottomNavigationBar(
                            listOf(navItem),
                            remember(navItem, fragment) { TabClickAction(9, navItem, fragment) },
                        )
                    }
                }
            }
            // The back action is remembered per fragment, so a new state instance passed in later
            // is not picked up until the fragment changes.
            BackPressHandler(false, remember(fragment) { BackAction(fragment, state, 2) })
        }
    }
