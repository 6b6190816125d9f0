package app.insets

import android.view.WindowInsetsController

/** Status bar icons: light (for a dark bar) or dark (for a light bar). */
object WindowInsetsHelper {
    fun setLightAppearance(controller: WindowInsetsController) =
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)

    fun setDarkAppearance(controller: WindowInsetsController) =
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
}
