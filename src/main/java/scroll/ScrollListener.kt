package scroll

import android.view.View
import app.config.WebAppScreen

/** Set on each configured web view; scrolling needs no native reaction. */
class ScrollListener(private val screen: WebAppScreen) : View.OnScrollChangeListener {
    /**
     * An empty body, so scrolling triggers nothing native.
     */
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {}
}
