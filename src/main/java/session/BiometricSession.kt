package session

import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import app.compat2.ObjectAdapter
import app.config.BiometricAuthConfig
import app.tasks.TaskRunnable
import biometric.BiometricAuthCallback
import client.PromptClient
import com.web2native.MainActivity
import org.json.JSONObject
import prompt.PromptInfo

/**
 * One biometric check. The page hears of its outcome only with notifyCallback; the start lock is
 * silent. onSuccess is what follows a passed check.
 */
class BiometricSession(
    @JvmField val activity: MainActivity,
    @JvmField val config: BiometricAuthConfig,
    @JvmField val adapter: ObjectAdapter,
    @JvmField val notifyCallback: Boolean,
    @JvmField val proceedWithoutBiometric: Boolean?,
    @JvmField val callback: (JSONObject) -> Unit,
    @JvmField val onSuccess: () -> Unit,
) {
    /**
     * Starts at 0 for each session, so a new session begins its retries afresh.
     */
    @JvmField
    var retryCount: Int = 0

    /**
     * Declared last, so every other field is set when this session is handed to the callback.
     */
    @JvmField
    val prompt: PromptClient = PromptClient(activity, BiometricAuthCallback(this))

    /**
     * Asks for a biometric. With allowOtherMethod the device's PIN, pattern or password passes too,
     * and the prompt has no cancel button.
     */
    fun showPrompt(title: String, allowOtherMethod: Boolean) {
        val info = if (allowOtherMethod) {
            // Either a weak biometric or the device credential passes, and the cancel text is left
            // null.
            PromptInfo(title, null, null, BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
        } else {
            PromptInfo(title, null, activity.getString(android.R.string.cancel), BIOMETRIC_WEAK)
        }
        // The prompt is shown through task 12 with this session and the built info.
        TaskRunnable(12, this, info).run()
    }

    /** Biometric auth is off in the config: the lock lets the user through. */
    fun onFallback() = onSuccess()

    /** The check was turned down: behind the start lock the app closes. */
    fun onCancel() {
        // With notifyCallback the activity stays open.
        if (!notifyCallback) activity.finish()
    }
}
