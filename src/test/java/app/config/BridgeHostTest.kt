package app.config

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.view.View
import android.view.KeyEvent
import android.view.WindowInsets
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.view.WindowManager
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.web2native.MainActivity
import com.web2native.idle
import com.web2native.pageLoaded
import com.web2native.startApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BridgeHostTest {
    /**
     * Spliced inside the braces of every config, so each extra string starts with a comma.
     */
    private val base = """"websiteUrl":"https://example.com/","splashDelay":40,"minimumFontSize":0"""

    /**
     * Every test starts from a page that has loaded.
     */
    private fun start(extra: String = "") = startApp("{$base$extra}").also { it.pageLoaded() }

    /** The page's call: one JSON message to the interface object the web view was given. */
    private fun MainActivity.post(type: String, data: Any? = null) {
        // The bridge is taken from the web view's registered interface, the same object the page
        // calls.
        val bridge = shadowOf(dataObject.getWebView()).getJavascriptInterface("WebToNativeInterface") as BridgeHost
        bridge.postMessage(JSONObject().put("type", type).put("data", data).toString())
        // idle() runs after every message, so assertions see what it did.
        idle()
    }

    /**
     * Results arrive as a javascript: URL; removing the androidCBHook wrapper leaves the JSON.
     */
    private fun MainActivity.lastResult() = JSONObject(
        shadowOf(dataObject.getWebView()).lastLoadedUrl.removePrefix("javascript:window.WebToNativeInterface.androidCBHook(").removeSuffix(");")
    )

    private fun confirm(dialog: android.app.AlertDialog) {
        // Clicking the positive button confirms the picker, which then reports to the page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun pageMessagesReachTheWebViewTheActivityAndThePreferences() {
        val app = start(""","admob":{"adUnits":["banner"]},"connectWidget":{"data":{"enable":true}},"biometricAuth":{"data":{"enableBiometricAuth":true,"showPromptOnStart":false,"whiteListDomains":["example.com"]}}""")
        val screen = app.dataObject
        val page = screen.getWebView()!!.url.toString()
        // The page URL comes first. "Header" is stored lower-case, "ADMOB" and "admob" become one
        // entry, and an unknown name is still kept.
        app.post("hideElements", JSONArray(listOf("Header", "ADMOB", "admob", "unknown")))
        assertEquals(listOf(mapOf("url" to page), mapOf("hide" to "header"), mapOf("hide" to "admob"), mapOf("hide" to "unknown")), screen.bundleList)
        assertEquals(View.GONE, screen.topBar!!.visibility)
        assertFalse(screen.adMobVisible)
        app.post("openConnectWidget", JSONObject().put("data", "chat-7"))
        assertEquals("""{"type":"openConnectWidget","isSuccess":true}""", app.lastResult().toString())
        app.post("loadUrl", "https://example.com/next")
        assertEquals("https://example.com/next", shadowOf(screen.getWebView()).lastLoadedUrl)
        app.post("showBiometric")
        // The message carried no title, so the prompt shows this text.
        assertEquals("Authenticate to continue!!", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
        ShadowBiometricPrompt.reset()
        app.post("openIntent", "tel:123")
        // "tel:123" names a scheme, so an ACTION_VIEW activity starts.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        app.post("setSecureFlag", true)
        assertTrue(app.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        app.post("clearCache", true)
        // clearCache reloads the web view once.
        assertEquals(1, shadowOf(screen.getWebView()).reloadInvocations)
        // Set before saving, so the device reports that it can authenticate.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        app.post("saveBiometricSecret", "s3cret")
        assertEquals("s3cret", app.getSharedPreferences("biometricAuthSecret", 0).getString("biometric_auth_secret", null))
        assertEquals("""{"type":"saveBiometricSecret","isSuccess":true}""", app.lastResult().toString())

        // The pickers: a date, a time, a date then a time (month from 1, no padding).
        app.post("DATE_TIME_PICKER", "date")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 2, 15) }.let(::confirm)
        // updateDate's month counts from 0, so 2 is sent as 3, and the day is unpadded.
        assertEquals("2024-3-15", app.lastResult().getString("date"))
        app.post("DATE_TIME_PICKER", "time")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 5) }.let(::confirm)
        // 9:05 is sent as "9:5", with no padding.
        assertEquals("9:5", app.lastResult().getString("time"))
        app.post("DATE_TIME_PICKER", "dateTime")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 11, 1) }.let(::confirm)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(23, 0) }.let(::confirm)
        // Month 11 is sent as 12 and 23:00 as "23:0". The last result carries both keys.
        assertEquals(listOf("2024-12-1", "23:0"), listOf(app.lastResult().getString("date"), app.lastResult().getString("time")))

        // The status bar: window insets from API 30, UI flags before.
        app.post("updateStatusBar", JSONObject("""{"style":"dark","color":"#102030","hide":true}"""))
        // The "dark" style sets the light-status-bar appearance, which draws dark icons.
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, app.window.insetsController!!.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS)
        // "#102030" becomes the opaque colour 0xFF102030.
        assertEquals(0xFF102030.toInt(), app.window.statusBarColor)
        // With hide true the status bars drop out of the requested visible types.
        assertEquals(0, app.window.insetsController!!.requestedVisibleTypes and WindowInsets.Type.statusBars())
        app.post("updateStatusBar", JSONObject("""{"style":"dark","hide":false}"""))
        assertEquals(WindowInsets.Type.statusBars(), app.window.insetsController!!.requestedVisibleTypes and WindowInsets.Type.statusBars())
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to 29 to reach the pre-API-30 flag path. The finally block restores it
        // so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            app.post("updateStatusBar", JSONObject("""{"style":"dark","hide":true}"""))
            assertEquals(8192 or 1024 or 256, app.window.decorView.systemUiVisibility and (8192 or 1024 or 256))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        // The argument is the string "false", not a boolean.
        app.post("setPasscode", "false")
        assertEquals("mainScreen", screen.navigationController!!.currentBackStackEntry!!.destination.route)
        app.post("setPasscode", "true")
        assertEquals("passcodeScreen", screen.navigationController!!.currentBackStackEntry!!.destination.route)
        // Without an explicit permission the app tells of a permission issue and closes.
        app.post("checkPermission")
        assertEquals("Permission Issue", ShadowToast.getTextOfLatestToast())
        assertTrue(app.isFinishing)
    }

    @Test
    fun keysReachThePageHandlerTheWebViewOrAToast() {
        val app = start()
        val keys = mutableListOf<Pair<Int, Int>>()
        val webView = object : WebView(app) {
            // Returns add()'s result, always true, so every key counts as handled while it is
            // recorded.
            override fun dispatchKeyEvent(event: KeyEvent) = keys.add(event.action to event.keyCode)
        }
        // Set as the current web view, so key events reach it.
        app.dataObject.webViewState.value = webView
        val injector = KeyEventInjector(app.dataObject)
        // "true" means the page handled the key, so nothing is dispatched natively.
        KeyEventCallback(injector, "play", 126).onReceiveValue("true")
        assertEquals("handleKeyEvent('play')", shadowOf(webView).lastEvaluatedJavascript)
        // "false" falls back to native down and up events for code 87.
        KeyEventCallback(injector, "next", 87).onReceiveValue("false")
        // Code -1 has no key to send, so a toast shows instead.
        KeyEventCallback(injector, "seek", -1).onReceiveValue("false")
        assertEquals(listOf(KeyEvent.ACTION_DOWN to 126, KeyEvent.ACTION_UP to 126, KeyEvent.ACTION_DOWN to 87, KeyEvent.ACTION_UP to 87), keys)
        assertEquals("Media Player not working", ShadowToast.getTextOfLatestToast())

        // The apostrophe passes through unchanged because the string is double-quoted in the
        // script.
        injector.dispatchKeyEvent(85, "it's")
        // The page's reply is answered by hand to finish the exchange.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertEquals("handleKeyEvent(85, \"it's\")", shadowOf(webView).lastEvaluatedJavascript)

        keys.clear()
        val updates = MutableLiveData<Any>()
        app.dataObject.webViewHolder = WebViewHolder(updates)
        LiveDataBinder(app.dataObject)
        // A LiveData update makes the binder send F1 down and up to the web view.
        updates.value = Unit
        idle()
        assertEquals(listOf(KeyEvent.ACTION_DOWN to KeyEvent.KEYCODE_F1, KeyEvent.ACTION_UP to KeyEvent.KEYCODE_F1), keys)
    }
}
