/*
 * Sets the bar colours from the current screen's config, then subscribes a screen action handler
 * to the bridge's state updates.
 */
package app.webview

import android.os.Build
import app.config.FunctionObserver
import app.config.ScreenActionHandler
import app.config.WebAppScreen
import nav.bottombar.ScreenHolder
import nav.bottombar.StatusBarUtil

/**
 * Applies the status bar colours from the active screen's config.
 */
class ThemeColorApplier(internal val appState: WebAppScreen) {

    suspend fun apply() {
        // A missing config or a legacyStatusBar that is not true selects the custom path.
        val useCustomTheme = appState.appConfig?.legacyStatusBar != true

        // The custom path also needs Android 11 (API 30) or later.
        if (useCustomTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val screen = ScreenHolder.current
            val background = screen?.appConfig?.backgroundColor ?: "#FFFFFF"
            val primary = screen?.appConfig?.primaryColor ?: "#FFFFFF"
            StatusBarUtil.applyBarColors(primary, background, appState.hostActivity)
        } else {
            // Here background comes before primary, the reverse of the applyBarColors order; both
            // default to white.
            StatusBarUtil.applyBarColorsCompat(
                appState.activity,
                ScreenHolder.current?.appConfig?.backgroundColor ?: "#FFFFFF",
                ScreenHolder.current?.appConfig?.primaryColor ?: "#FFFFFF",
                true
            )
        }

        appState.webViewBridge?.stateUpdates?.observe(
            appState.hostActivity,
            FunctionObserver(4, ScreenActionHandler(appState, 2))
        )
    }
}
