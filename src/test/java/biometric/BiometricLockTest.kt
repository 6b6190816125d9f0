/*
 * Runs biometric checks end to end. A page request through the bridge, or the start lock, opens a
 * prompt, and ShadowBiometricPrompt plays its outcome. The reply is read from the last javascript:
 * URL the web view loaded. The start helper turns biometric auth on, with showPromptOnStart and
 * the whitelist as given and other methods off.
 */
package biometric

import app.config.BridgeHost
import com.web2native.MainActivity
import com.web2native.idle
import com.web2native.startApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BiometricLockTest {
    /**
     * whiteList goes into the JSON array as is, so a caller passes quoted strings.
     */
    private fun start(onStart: Boolean = false, whiteList: String = "") = startApp(
        """{"websiteUrl":"https://www.example.com/app","splashDelay":0,"minimumFontSize":0,"biometricAuth":{"data":
        {"enableBiometricAuth":true,"showPromptOnStart":$onStart,"whiteListDomains":[$whiteList],"allowOtherMethod":false}}}"""
    )

    private val MainActivity.pageGot: String
        get() = shadowOf(dataObject.getWebView()).lastLoadedUrl

    /**
     * Clears the shadow's prompt state so one test's open prompt is not seen by the next.
     */
    @After
    fun reset() = ShadowBiometricPrompt.reset()

    @Test
    fun thePagesRequestReachesThePromptAndItsSuccessGoesBackToThePageWithTheSavedSecret() {
        // The secret is saved before start; a successful check returns it to the page.
        RuntimeEnvironment.getApplication().getSharedPreferences("biometricAuthSecret", 0).edit()
            .putString("biometric_auth_secret", "s3cret").commit()
        val app = start(whiteList = "\"https://Example.com/\"")
        // With showPromptOnStart false, nothing asks at start.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        app.dataObject.bridgeHost!!.biometricHandle!!.showBiometric(null)
        idle()
        assertEquals("Authenticate to continue!!", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertEquals(
            """javascript:window.WebToNativeInterface.androidCBHook({"isSuccess":true,"type":"showBiometric","secret":"s3cret"});""",
            app.pageGot,
        )
    }

    @Test
    fun theStartLockAsksAgainAfterACancelUpToFourTimesAndAStartLockTurnedDownClosesTheApp() {
        // Five cancels with code 10 cover the first prompt and four repeats. After them no prompt
        // remains and the app stays open.
        val app = start(onStart = true)
        repeat(5) {
            assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Canceled")
            idle()
        }
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertFalse(app.isFinishing)
        // A fresh start lock turned down with code 13 finishes the activity, as onCancel does for
        // a session without notifyCallback.
        app.dataObject.biometricHandle!!.lockOnStart()
        idle()
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(13, "Cancel")
        idle()
        assertTrue(app.isFinishing)
    }

    /** The page's request through the bridge, the prompt's outcome, and what the page got back. */
    private fun MainActivity.outcome(type: String, proceed: Boolean?, prompt: () -> Unit): String {
        val bridge = shadowOf(dataObject.getWebView()).getJavascriptInterface("WebToNativeInterface") as BridgeHost
        // A null proceed leaves data out, since JSONObject.put with null removes the key.
        bridge.postMessage(JSONObject().put("type", type).put("data", proceed).toString())
        idle()
        prompt()
        idle()
        // Strips the hook call's wrapper, leaving only the JSON argument.
        return pageGot.removePrefix("javascript:window.WebToNativeInterface.androidCBHook(").removeSuffix(");")
    }

    @Test
    fun thePromptsErrorsCancelsAndFailuresReachThePageAsTheRequestAsked() {
        val app = start()
        val error = { code: Int, message: String -> { ShadowBiometricPrompt.authenticateCurrentSessionWithError(code, message) } }
        // Code 11 is reported with a fixed message, whatever the prompt's own text.
        assertEquals("""{"isSuccess":false,"type":"showBiometric","value":"Biometric not supported"}""", app.outcome("showBiometric", null, error(11, "x")))
        // Code 5 passes the prompt's message through.
        assertEquals("""{"isSuccess":false,"type":"showBiometric","value":"Canceled"}""", app.outcome("showBiometric", null, error(5, "Canceled")))
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        // With proceed true, a code-13 cancel counts as success and the page is told the user went
        // on. With false it fails with the prompt's message.
        assertEquals(
            """{"isSuccess":true,"type":"biometricAuthWithDismissOnCancel","value":"User Proceeded without Biometric Authentication"}""",
            app.outcome("biometricAuthWithDismissOnCancel", true, error(13, "Cancel")),
        )
        assertEquals(
            """{"isSuccess":false,"type":"biometricAuthWithDismissOnCancel","value":"Cancel"}""",
            app.outcome("biometricAuthWithDismissOnCancel", false, error(13, "Cancel")),
        )
        // One failed attempt reports failure to the page and shows a toast, yet leaves the prompt
        // open.
        assertEquals("""{"isSuccess":false,"type":"showBiometric","value":"Authentication failed"}""", app.outcome("showBiometric", null, ShadowBiometricPrompt::failCurrentSessionOnce))
        assertEquals("Failed to authenticate", ShadowToast.getTextOfLatestToast())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        // No secret was saved in this test, so the later success sends the string null.
        assertEquals("""javascript:window.WebToNativeInterface.androidCBHook({"isSuccess":true,"type":"showBiometric","secret":"null"});""", app.pageGot)
        // Page requests report to the page; none of them closes the app.
        assertFalse(app.isFinishing)
    }
}
