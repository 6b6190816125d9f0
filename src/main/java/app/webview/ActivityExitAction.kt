/*
 * Handles a back press in a way picked by kind: kinds 0 and 3 step back in the WebView held in
 * state, kinds 1 and 2 hand the screen to the ScreenController held in state, and other kinds read
 * state as a Boolean flag for double-press exit.
 */
package app.webview

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.Toast
import app.config.ScreenController
import app.config.WebAppScreen
import androidx.compose.runtime.MutableState

class ActivityExitAction(
    private val state: MutableState<Any?>,
    internal val appState: WebAppScreen,
    private val kind: Int
) {
    constructor(appState: WebAppScreen, state: MutableState<Any?>, kind: Int) : this(state, appState, kind)

    operator fun invoke() {
        when (kind) {
            0, 3 -> {
                // No WebView means no action; without history the press goes to backNavigator, if
                // there is one.
                val webView = state.value as WebView?
                if (webView != null) {
                    if (webView.canGoBack()) { webView.goBack() } else { appState.backNavigator?.navigateBack() }
                }
            }

            1, 2 -> {
                val controller = state.value as ScreenController
                controller.handle(appState)
            }

            else -> {
                val config = appState.appConfig
                // A false or null doubleBackToExit exits on the first press.
                if (config.doubleBackToExit == true) {
                    // A second back press while the flag is still set closes the app.
                    if (state.value as Boolean) {
                        appState.activity.finishAndRemoveTask()
                        appState.activity.finish()
                        return
                    }
                    state.value = true
                    Toast.makeText(appState.contextActivity, appState.appConfig.exitToastMessage, Toast.LENGTH_SHORT).show()
                    // The reset task runs on the main thread after 2000 ms; kind 4 passes it 2 and
                    // every other kind that reaches here passes 3.
                    Handler(Looper.getMainLooper()).postDelayed(DoubleBackReset(state, if (kind == 4) 2 else 3), 2000L)
                } else {
                    appState.activity.finishAndRemoveTask()
                    appState.activity.finish()
                }
            }

        }
    }
}
