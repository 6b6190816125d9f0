/*
 * Draws the bottom bar as a 55 dp row of equal-width tabs, each an icon above its label, styled by
 * the tab's own opacity, colours and padding. Each icon is loaded once per icon name and kept
 * across recompositions. BackPressHandler hands back presses to Compose's BackHandler only while
 * it is enabled.
 */
package nav.bottombar

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.config.NavItem
import app.webview.BackAction
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import androidx.compose.ui.graphics.Color as ComposeColor

/** A row of tabs; a tap hands its tab to [onItemClick]. Icons are assets `<icon>.png`, else the fallback icon. */
@Composable
fun BottomNavigationBar(tabs: List<NavItem>, onItemClick: (Any) -> Unit) {
    val context = LocalContext.current
    Row(Modifier.fillMaxWidth().height(55.dp), Arrangement.SpaceEvenly, Alignment.CenterVertically) {
        for (tab in tabs) {
            // weight(1f) gives every tab the same width; opacity is a percentage, so 50 draws the
            // tab at alpha 0.5, and the whole column is the tap target.
            Column(Modifier.weight(1f).alpha(tab.opacity / 100f).clickable { onItemClick(tab) }, horizontalAlignment = Alignment.CenterHorizontally) {
                val icon = remember(tab.icon) {
                    // Any failure to open or decode the asset falls back to the bundled drawable,
                    // as does a null decode; the remember key reloads only when the icon name
                    // changes.
                    runCatching { context.assets.open("${tab.icon}.png").use { Drawable.createFromStream(it, null) } }.getOrNull() ?: context.getDrawable(com.web2native.R.drawable.tab_icon_fallback)
                }
                // An invalid colour string makes parseColor throw; no colour gives Unspecified,
                // which leaves the drawable's own colours untinted.
                val iconColor = tab.iconColor?.let { ComposeColor(Color.parseColor(it)) } ?: ComposeColor.Unspecified
                // The padding is applied before the size, so the 24 dp icon sits inside it.
                Icon(rememberDrawablePainter(icon), tab.label, Modifier.padding(tab.iconPadding.dp).size(24.dp), iconColor)
                // A missing label shows empty text, keeping every tab's layout the same height.
                Text(tab.label ?: "", color = tab.labelColor?.let { ComposeColor(Color.parseColor(it)) } ?: ComposeColor.Unspecified)
            }
        }
    }
}

/** While [enabled], a back press runs [onBack]. */
@Composable
fun BackPressHandler(enabled: Boolean, onBack: BackAction) = BackHandler(enabled) { onBack() }
