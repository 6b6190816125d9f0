/*
 * Applies a requested status bar style, color and visibility to the host activity's window when
 * run. On Android R and above, icon appearance goes through the decor view's
 * WindowInsetsController and visibility through the screen's systemBarController. Older releases
 * toggle systemUiVisibility bits on the decor view instead. On R and above, the screen's status
 * bar visible flag is also written: true when hiding and false when showing.
 */
package app.config

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import app.insets.WindowInsetsHelper
import com.web2native.MainActivity

class StatusBarUpdater(
    val host: BridgeHost,
    val style: String,
    val statusBarColor: Int?,
    val hideStatusBar: Boolean
) : Runnable {
    override fun run() {
        val activity: MainActivity = host.activity
        val screen: WebAppScreen = host.screen
        val window = activity.window
        val decorView2 = window.decorView
        // Only "light" and "dark" change icon appearance; any other style string leaves it as it
        // is.
        if (this.style == "light") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val currentWindowInsetsController: WindowInsetsController? =
                    activity.window.decorView.getWindowInsetsController()
                if (currentWindowInsetsController != null) {
                    WindowInsetsHelper.setLightAppearance(currentWindowInsetsController)
                }
            } else {
                // Clearing LIGHT_STATUS_BAR gives light icons, and the dark branch below sets it
                // to get dark icons.
                decorView2.systemUiVisibility = decorView2.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } else if (this.style == "dark") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val currentWindowInsetsController2: WindowInsetsController? =
                    activity.window.decorView.getWindowInsetsController()
                if (currentWindowInsetsController2 != null) {
                    WindowInsetsHelper.setDarkAppearance(currentWindowInsetsController2)
                }
            } else {
                decorView2.systemUiVisibility = decorView2.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        // A null color keeps the window's current status bar color.
        if (this.statusBarColor != null) {
            window.statusBarColor = this.statusBarColor
        }
        if (this.hideStatusBar) {
            // Through Q, hiding only adds layout flags so content is laid out behind the status
            // bar, then returns before the R path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                decorView2.systemUiVisibility = decorView2.systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                return
            }
            val systemBarController = screen.systemBarController
            if (systemBarController != null) {
                systemBarController.hide(WindowInsets.Type.statusBars())
            }
            screen._statusBarFlags.visible.value = true
            return
        }
        // Showing through Q removes the same two layout flags that hiding adds.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            decorView2.systemUiVisibility = decorView2.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
            return
        }
        screen._statusBarFlags.visible.value = false
        val systemBarController2 = screen.systemBarController
        if (systemBarController2 != null) {
            systemBarController2.show(WindowInsets.Type.statusBars())
        }
    }
}
