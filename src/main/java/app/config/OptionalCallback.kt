/*
 * Passes a JSON result to the biometric holder's screen bridge host only when enabled. Otherwise
 * the result, or one with a null bridgeHost, is dropped.
 */
package app.config

import org.json.JSONObject

class OptionalCallback(
    private val enabled: Boolean,
    private val holder: BiometricHandle,
) : (JSONObject) -> Unit {
    override fun invoke(result: JSONObject) {
        if (enabled) {
            holder.screen.bridgeHost?.handle(result)
        }
    }
}
