// Stand-in for AppCompat's delegate: the window whose callback hears of the action bar menu, and
// the closing of that menu.
package delegate

import android.view.Menu
import android.view.Window

class AppDelegate(@JvmField val window: Window) {
    private var closing = false

    fun closeMenu(menu: Menu) {
        if (closing) return
        closing = true
        window.callback?.onPanelClosed(108, menu)
        closing = false
    }
}
