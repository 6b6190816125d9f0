// Stand-ins for AppCompat's menu builder and menu presenter callbacks, under the names the code uses.
package menu

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder

interface MenuCallback {
    fun onMenuChanged(menu: MenuBuilder)
    fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean
}

interface PresenterCallback {
    fun onMenuItemOpened(menu: MenuBuilder): Boolean
    fun onMenuClosed(menu: MenuBuilder, allMenusAreClosing: Boolean)
}
