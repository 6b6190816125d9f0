package app.config

import android.os.Build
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
        val screen: MainScreen = host.screen
        val window = activity.window
        val decorView2 = window.decorView
        if (this.style == "light") {
            if (Build.VERSION.SDK_INT >= 30) {
                val currentWindowInsetsController: WindowInsetsController? =
                    activity.window.decorView.getWindowInsetsController()
                if (currentWindowInsetsController != null) {
                    WindowInsetsHelper.setLightAppearance(currentWindowInsetsController)
                }
            } else {
                decorView2.systemUiVisibility = decorView2.systemUiVisibility and 8192.inv()
            }
        } else if (this.style == "dark") {
            if (Build.VERSION.SDK_INT >= 30) {
                val currentWindowInsetsController2: WindowInsetsController? =
                    activity.window.decorView.getWindowInsetsController()
                if (currentWindowInsetsController2 != null) {
                    WindowInsetsHelper.setDarkAppearance(currentWindowInsetsController2)
                }
            } else {
                decorView2.systemUiVisibility = decorView2.systemUiVisibility or 8192
            }
        }
        if (this.statusBarColor != null) {
            window.statusBarColor = this.statusBarColor
        }
        if (this.hideStatusBar) {
            if (Build.VERSION.SDK_INT <= 29) {
                decorView2.systemUiVisibility = decorView2.systemUiVisibility or (1024 or 256)
                return
            }
            val systemBarController = screen.systemBarController
            if (systemBarController != null) {
                systemBarController.hide(WindowInsets.Type.statusBars())
            }
            screen._statusBarFlags.visible.value = true
            return
        }
        if (Build.VERSION.SDK_INT <= 29) {
            decorView2.systemUiVisibility = decorView2.systemUiVisibility and (1024 or 256).inv()
            return
        }
        screen._statusBarFlags.visible.value = false
        val systemBarController2 = screen.systemBarController
        if (systemBarController2 != null) {
            systemBarController2.show(WindowInsets.Type.statusBars())
        }
    }
}
