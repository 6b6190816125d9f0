package nav.bottombar

import app.config.WebAppScreen

/** The screen the running activity shows, for code that has no screen at hand. */
object ScreenHolder {
    /**
     * Null until a screen is set; Java reads it statically.
     */
    @JvmStatic
    var current: WebAppScreen? = null
}
