package app.tabs

import app.config.NavItem
import app.config.ScreenActionHandler
import app.config.WebAppScreen

/** A tap on a list screen's tab ([kind] 9): its URL is opened in the main screen. */
class TabClickAction(kind: Int, private val item: NavItem, private val screen: WebAppScreen) : (Any) -> Unit {
    override fun invoke(tab: Any) {
        // The tapped tab argument is ignored; the item given at construction decides the URL.
        ScreenActionHandler(screen, 14)(item.url)
    }
}
