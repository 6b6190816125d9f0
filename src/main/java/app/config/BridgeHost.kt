package app.config

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.tasks.TaskRunnable
import com.web2native.MainActivity
import com.web2native.OrufyConnectHandlerUtil
import java.util.Calendar
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONArray
import org.json.JSONObject

/**
 * The page's bridge: added to the main web view as WebToNativeInterface. The page posts one JSON
 * message, `{"type": ..., "data": ...}`; its type picks the task, which gets `data` as text.
 * Results go back to the page through window.WebToNativeInterface.androidCBHook(result).
 */
class BridgeHost(@JvmField val screen: WebAppScreen, @JvmField val activity: MainActivity) {
    /** Pages that [PageLoader] has fetched, by address. */
    @JvmField
    val cache = HashMap<String, String>()

    /** A result that waits for a page load ([PageLoadCoroutine]). */
    @JvmField
    var pendingResult: CompletableDeferred<Any?>? = null

    /** The biometric lock's settings and state: those of the screen's lock. */
    val biometricAuthConfig: BiometricAuthConfig?
        get() = biometricHandle?.config

    /**
     * Read from the screen on each access; it is null when the screen has no biometric lock.
     */
    val biometricHandle: BiometricHandle?
        get() = screen.biometricHandle

    val connectHandler: OrufyConnectHandlerUtil?
        get() = screen.getConnectHandler()

    /** What the page calls, from the web view's own thread. */
    @JavascriptInterface
    fun postMessage(message: String) = dispatch(JSONObject(message))

    /** Runs a command on the main thread, where the web view and the screen are used. */
    fun dispatch(command: JSONObject) {
        // JavascriptInterface calls arrive off the main thread, so the command moves to the main
        // thread before any view is touched.
        activity.runOnUiThread(TaskRunnable(3, this, command))
    }

    fun processJson(json: JSONObject) {
        // Absent data gives null. An object or array value arrives as its JSON text.
        val data: String? = json.optString("data", null)
        // An unknown type returns here, so it is ignored without an error.
        val task = when (val type = json.optString("type")) {
            in widgetTypes -> WidgetMessageTask(this, data, widgetTypes.indexOf(type))
            "updateStatusBar" -> JSONObject(data!!).run {
                // Throws when data is absent. An empty or absent colour gives null; any other text
                // goes to Color.parseColor, which throws on a name it does not know.
                StatusBarUpdater(this@BridgeHost, optString("style"), optString("color").ifEmpty { null }?.let(Color::parseColor), optBoolean("hide"))
            }
            "setStatusBarFlag" -> WebViewAction(0, this, data.toBoolean())
            "clearCache" -> WebViewAction(this, data.toBoolean())
            "setSecureFlag" -> WebViewAction(2, activity, data.toBoolean())
            "checkPermission" -> HandlerTaskRunnable(this, 6)
            "hideElements" -> TaskRunnable(2, this, JSONArray(data))
            "showBiometric" -> Runnable { biometricHandle?.showBiometric(null) }
            "biometricAuthWithDismissOnCancel" -> Runnable { biometricHandle?.showBiometric(data.toBoolean()) }
            "DATE_TIME_PICKER" -> Runnable { showPicker(data) }
            "print" -> Runnable {
                WebView(activity).apply {
                    webViewClient = PrintWebViewClient(MainActivityHolder().also { it.activity = activity })
                    // Loads the shown page again in a fresh web view for printing; throws when
                    // there is no web view or no loaded page.
                    loadUrl(screen.getWebView()!!.url!!)
                }
            }
            else -> return
        }
        // Runs at once on the calling thread, which is the main thread when called through
        // dispatch.
        task.run()
    }

    /** Mode "date", "time", or anything else for a date and then a time; the result is a DATE_TIME_PICKER. */
    private fun showPicker(mode: String?) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based (0 is January), which DatePickerDialog also expects.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DATE)
        when (mode) {
            "date" -> DatePickerDialog(activity, DatePickerCallback(calendar, ::sendResult), year, month, day).show()
            "time" -> TimePickerDialog(activity, TimeSetCallback(calendar, ::sendResult), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show()
            else -> {
                val holder = MainActivityHolder().also { it.activity = activity }
                DatePickerDialog(activity, DateThenTimePickerCallback(calendar, holder, ::sendResult), year, month, day).show()
            }
        }
    }

    fun sendResult(result: JSONObject) {
        // The JSONObject's text is spliced into the script as an object literal, for example
        // androidCBHook({"type":"x"}).
        screen.getWebView()?.loadUrl("javascript:window.WebToNativeInterface.androidCBHook($result);")
    }

    /** A result of the app's own (such as the biometric prompt's) for the page. */
    fun handle(result: JSONObject) = sendResult(result)

    fun sendBarcodeValue(value: String) {
        // Sends, for example, {"type":"barcodeScan","isSuccess":true,"value":"123"}.
        sendResult(JSONObject().put("type", "barcodeScan").put("isSuccess", true).put("value", value))
    }

    /**
     * A type's index is the kind passed to WidgetMessageTask. Inserting anywhere but the end
     * shifts every later type's kind.
     */
    private companion object {
        /** The page's message types for WidgetMessageTask, in the order of its types. */
        val widgetTypes = listOf(
            "widgetLogin", "openExternalLink", "openIntent", "setExternalUserid", "setPasscode",
            "openConnectWidget", "setThemeColor", "setAppId", "smsCodeResult", "setUserDetails",
            "setWidgetConfig", "sendChatMessage", "saveBiometricSecret", "loadUrl", "adCallback",
        )
    }
}
