// Stand-in for AppCompat's base menu presenter: its root menu and the callback it reports to.
package widget

import androidx.appcompat.view.menu.MenuBuilder
import menu.PresenterCallback

class MenuPresenter(@JvmField val menu: MenuBuilder, @JvmField var callback: PresenterCallback? = null)
