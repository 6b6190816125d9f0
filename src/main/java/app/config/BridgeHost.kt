package app.config

import com.web2native.MainActivity
import org.json.JSONObject

/**
 * The page's bridge: added to the main web view as WebToNativeInterface. Results go back to the
 * page through window.WebToNativeInterface.androidCBHook(result).
 */
class BridgeHost(@JvmField val screen: MainScreen, @JvmField val activity: MainActivity) {
    @JvmField
    var biometricAuthConfig: BiometricAuthConfig? = null

    @JvmField
    var biometricHandle: BiometricHandle? = null

    fun sendResult(result: JSONObject) {
        screen.getWebView()?.loadUrl("javascript:window.WebToNativeInterface.androidCBHook($result);")
    }

    fun sendBarcodeValue(value: String) {
        sendResult(JSONObject().put("type", "barcodeScan").put("isSuccess", true).put("value", value))
    }

    /** Answers a page command that no task takes with isSuccess false. */
    fun dispatch(command: JSONObject) {
        sendResult(JSONObject().put("type", command.optString("type")).put("isSuccess", false))
    }
}
