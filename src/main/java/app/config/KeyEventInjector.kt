/*
 * Sends key presses to the page in the screen's WebView through a page-defined JavaScript handler.
 * Each dispatch first checks in JavaScript that handleKeyEvent exists, and only then, inside that
 * callback, calls it.
 */
package app.config

import org.json.JSONObject

class KeyEventInjector(@JvmField val dataObject: WebAppScreen) {
    private var loaded = false
    private var active = true

    // Forwards the key to the page only when it defines handleKeyEvent
    fun dispatchKeyEvent(keyCode: Int, key: String) {
        // The result arrives as JSON text, so a defined function yields the string true. The
        // loaded flag is recomputed on every dispatch.
        dataObject.getWebView()?.evaluateJavascript("typeof handleKeyEvent === 'function'") { result ->
            loaded = (result == "true")
            if (loaded && active) {
                // JSONObject.quote turns the key into an escaped JavaScript string literal.
                dataObject.getWebView()?.evaluateJavascript("handleKeyEvent($keyCode, ${JSONObject.quote(key)})", null)
            }
        }
    }
}
