// Stand-in for AppCompat's base menu presenter: its root menu and the callback it reports to.
package widget

import androidx.appcompat.view.menu.MenuBuilder

class MenuPresenter(@JvmField val menu: MenuBuilder, @JvmField var callback: androidx.appcompat.view.menu.MenuPresenter.Callback? = null)
