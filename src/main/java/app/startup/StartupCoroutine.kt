package app.startup

import app.config.WebAppScreen
import app.webview.LayoutDelayCoroutine
import app.webview.ThemeColorApplier
import app.webview.UrlMatchCoroutine
import app.webview.ViewTask

/** The start's work in the activity's scope: the first load of the app URL, bar colours, layout delay and the refresh switch. */
class StartupCoroutine(private val screen: WebAppScreen) {
    suspend fun invokeSuspend() {
        // The steps run one after another: load, colours, layout delay, and only then the refresh
        // switch.
        ViewTask(screen, 2).run()
        ThemeColorApplier(screen).apply()
        LayoutDelayCoroutine(screen).invokeSuspend()
        UrlMatchCoroutine(screen).invokeSuspend()
    }
}
