// Stand-in for AppCompat's delegate: the window whose callback hears of the action bar menu, and
// the closing of that menu.
package delegate

import android.view.Menu
import android.view.Window
import androidx.appcompat.app.AppCompatDelegate

class AppDelegate(@JvmField val window: Window) {
    private var closing = false

    fun closeMenu(menu: Menu) {
        if (closing) return
        closing = true
        window.callback?.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
        closing = false
    }
}
