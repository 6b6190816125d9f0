/*
 * Waits a set number of seconds, then launches the app screen through AppLauncher, printing and
 * swallowing any exception the launch throws.
 */
package app.webview

import androidx.lifecycle.Lifecycle
import app.config.WebAppScreen
import com.web2native.MainActivity
import kotlinx.coroutines.delay

class DelayedStartTask(
    private val delaySeconds: Long,
    private val activity: MainActivity,
    internal val appState: WebAppScreen
) {
    suspend fun run() {
        // Seconds become milliseconds, so a delaySeconds of 3 waits 3000 ms.
        delay(delaySeconds * 1000)
        try {
            // Both lifecycle states launch the same way.
            val isStarted = activity.lifecycle.currentState >= Lifecycle.State.STARTED
            if (isStarted) {
                AppLauncher.launch(appState)
            } else {
                AppLauncher.launch(appState)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
