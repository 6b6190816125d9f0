package biometric

import app.compat2.ObjectAdapter
import app.config.BiometricAuthConfig
import app.tasks.TaskRunnable
import com.web2native.MainActivity
import com.web2native.idle
import com.web2native.startApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import prompt.PromptInfo
import session.BiometricSession

@RunWith(RobolectricTestRunner::class)
class BiometricLockTest {
    private fun start(enable: Boolean = true, onStart: Boolean = false, whiteList: String = "") = startApp(
        """{"websiteUrl":"https://www.example.com/app","splashDelay":0,"minimumFontSize":0,"biometricAuth":{"data":
        {"enableBiometricAuth":$enable,"showPromptOnStart":$onStart,"whiteListDomains":[$whiteList],"allowOtherMethod":false}}}"""
    )

    private val MainActivity.pageGot: String
        get() = shadowOf(dataObject.getWebView()).lastLoadedUrl

    @After
    fun reset() = ShadowBiometricPrompt.reset()

    @Test
    fun thePagesRequestReachesThePromptAndItsSuccessGoesBackToThePageWithTheSavedSecret() {
        RuntimeEnvironment.getApplication().getSharedPreferences("biometricAuthSecret", 0).edit()
            .putString("biometric_auth_secret", "s3cret").commit()
        val app = start(whiteList = "\"https://Example.com/\"")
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
    fun aPageOffTheWhiteListGetsNoPromptAndAnEmptyListLetsEveryPageAsk() {
        start(whiteList = "\"other.org\"").dataObject.biometricHandle!!.showBiometric(true)
        idle()
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        start().dataObject.biometricHandle!!.showBiometric(true)
        idle()
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test
    fun theStartLockAsksAgainAfterACancelUpToFourTimesAndAStartLockTurnedDownClosesTheApp() {
        val app = start(onStart = true)
        repeat(5) {
            assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Canceled")
            idle()
        }
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertFalse(app.isFinishing)
        app.dataObject.biometricHandle!!.lockOnStart()
        idle()
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(13, "Cancel")
        idle()
        assertTrue(app.isFinishing)
    }

    /** A session as the page's request (notify) or the start lock builds it, with its results and passes recorded. */
    private class Outcomes(app: MainActivity, notify: Boolean, proceed: Boolean? = null, enable: Boolean = true) {
        val results = mutableListOf<String>()
        var passed = 0
        val session = BiometricSession(
            app, BiometricAuthConfig(enable, !notify, emptyList(), false),
            ObjectAdapter(app), notify, proceed, { results += it.toString() },
        ) { passed++ }
        val callback = BiometricAuthCallback(session)
    }

    @Test
    fun errorsMeaningNotSupportedLetTheUserThroughAndTellThePage() {
        val app = start()
        for (code in listOf(-2, 1, 11, 12)) {
            val page = Outcomes(app, true).apply { callback.onAuthenticationError(code, "x") }
            assertEquals(listOf("""{"isSuccess":false,"type":"showBiometric","value":"Biometric not supported"}"""), page.results)
            assertEquals(1, page.passed)
        }
        assertEquals(1, Outcomes(app, false).apply { callback.onAuthenticationError(11, "x") }.passed)
    }

    @Test
    fun aCancelledPageRequestIsReportedAtOnceAndAStartLockWithBiometricsOffLetsTheUserThrough() {
        val app = start()
        val page = Outcomes(app, true).apply { callback.onAuthenticationError(5, "Canceled") }
        assertEquals(listOf("""{"isSuccess":false,"type":"showBiometric","value":"Canceled"}"""), page.results)
        assertEquals(0, page.passed)
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertEquals(1, Outcomes(app, false, enable = false).apply { callback.onAuthenticationError(10, "Canceled") }.passed)
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertFalse(app.isFinishing)
    }

    @Test
    fun proceedWithoutBiometricDecidesWhatACancelReportsAndWhetherTheUserGoesOn() {
        val app = start()
        val expected = mapOf(
            null to Pair("""{"isSuccess":false,"type":"showBiometric","value":"Cancel"}""", 0),
            true to Pair("""{"isSuccess":true,"type":"biometricAuthWithDismissOnCancel","value":"User Proceeded without Biometric Authentication"}""", 1),
            false to Pair("""{"isSuccess":false,"type":"biometricAuthWithDismissOnCancel","value":"Cancel"}""", 0),
        )
        for ((proceed, outcome) in expected) {
            val page = Outcomes(app, true, proceed).apply { callback.onAuthenticationError(13, "Cancel") }
            assertEquals(listOf(outcome.first), page.results)
            assertEquals(outcome.second, page.passed)
        }
        assertFalse(app.isFinishing)
    }

    @Test
    fun aFailedTryIsToastedAndReportedAndASuccessWithoutASavedSecretSendsNull() {
        val page = Outcomes(start(), true, true)
        page.callback.onAuthenticationFailed()
        page.callback.onAuthenticationSucceeded(auth.AuthResult())
        assertEquals("Failed to authenticate", ShadowToast.getTextOfLatestToast())
        assertEquals(
            listOf(
                """{"isSuccess":false,"type":"showBiometric","value":"Authentication failed"}""",
                """{"isSuccess":true,"type":"biometricAuthWithDismissOnCancel","secret":"null"}""",
            ),
            page.results,
        )
        assertEquals(1, page.passed)
    }

    @Test
    fun thePromptNeedsATitleASupportedAuthenticatorSetAndEitherNegativeTextOrTheDeviceCredential() {
        val session = Outcomes(start(), true).session
        fun run(info: PromptInfo) = TaskRunnable(12, session, info).run()
        fun message(info: PromptInfo) = assertThrows(IllegalArgumentException::class.java) { run(info) }.message
        assertEquals("Title must be set and non-empty.", message(PromptInfo("", null, "No", 255)))
        assertEquals("Authenticator combination is unsupported on API 35: 7", message(PromptInfo("T", null, "No", 7)))
        assertEquals("Negative text must be set and non-empty.", message(PromptInfo("T", null, null, 255)))
        assertEquals("Negative text must be set and non-empty.", message(PromptInfo("T", null, null, 0)))
        assertEquals("Negative text must not be set if device credential authentication is allowed.", message(PromptInfo("T", null, "No", 33023)))
        run(PromptInfo("T", "S", null, 33023))
        assertEquals("T", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
    }
}
