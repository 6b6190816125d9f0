package web

import app.config.WebAppScreen

/**
 * Reads isTransitioning on every call; nothing is cached.
 */
class NavigationHelper(private val screen: WebAppScreen) {
    /** No navigation while a screen change is under way. */
    fun canNavigate(): Boolean = !screen.isTransitioning
}
