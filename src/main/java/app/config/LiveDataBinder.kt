/*
 * Turns each change of the screen holder's LiveData into an F1 key press, down then up, on the
 * WebView. Observation is registered in init and bound to the host activity's lifecycle.
 */
package app.config

import android.view.KeyEvent

class LiveDataBinder(private val dataObjects: WebAppScreen) : ConfigSection {
    init {
        // If the holder or its liveData is null, nothing is observed.
        dataObjects
            .webViewHolder
            ?.liveData
            ?.observe(
                dataObjects.hostActivity,
                FunctionObserver(::handleLiveDataChange),
            )
    }

    /**
     * The value is ignored, because only the fact of a change matters.
     */
    private fun handleLiveDataChange(value: Any) {
        // The down event precedes the up event, so the WebView receives a complete press.
        dataObjects.getWebView()?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1))
        dataObjects.getWebView()?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1))
    }
}
