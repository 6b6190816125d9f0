/*
 * When a layout delay is configured, posts the kind-0 ViewTask to the main looper with zero delay,
 * which queues it rather than running it inline.
 */
package app.webview

import app.config.WebAppScreen
import android.os.Handler
import android.os.Looper

class LayoutDelayCoroutine(
        private val fragment: WebAppScreen
    )  {
        fun invokeSuspend() {
            val config = fragment.appConfig
            if (config != null && config.hasLayoutDelay == true) {
                Handler(Looper.getMainLooper()).postDelayed(ViewTask(fragment, 0), 0L)
            }
        }
    }
