package session

import android.content.SharedPreferences
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import app.config.BiometricAuthConfig
import biometric.BiometricAuthCallback
import biometric.PromptFragment
import biometric.ShowPromptRunnable
import client.PromptClient
import com.web2native.MainActivity
import fragment.TransactionRecord
import org.json.JSONObject
import prompt.PromptInfo

/** The preferences the page's secret is saved in ("biometricAuthSecret"). */
class SecretStore(@JvmField val target: SharedPreferences)

/**
 * One biometric check. The page hears of its outcome only with notifyCallback; the start lock is
 * silent. onSuccess is what follows a passed check.
 */
class BiometricSession(
    @JvmField val activity: MainActivity,
    @JvmField val config: BiometricAuthConfig,
    @JvmField val adapter: SecretStore,
    @JvmField val notifyCallback: Boolean,
    @JvmField val proceedWithoutBiometric: Boolean?,
    @JvmField val callback: (JSONObject) -> Unit,
    @JvmField val onSuccess: () -> Unit,
) {
    @JvmField
    var retryCount: Int = 0

    @JvmField
    val prompt: PromptClient = PromptClient(activity, BiometricAuthCallback(this))

    /**
     * Asks for a biometric. With allowOtherMethod the device's PIN, pattern or password passes too,
     * and the prompt has no cancel button.
     */
    fun showPrompt(title: String, allowOtherMethod: Boolean) {
        val info = if (allowOtherMethod) {
            PromptInfo(title, null, null, BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
        } else {
            PromptInfo(title, null, activity.getString(android.R.string.cancel), BIOMETRIC_WEAK)
        }
        // TaskRunnable(12, this, info).run() takes these lines' place once TaskRunnable compiles.
        val registry = prompt.fragmentManager
        val tag = "androidx.biometric.BiometricFragment"
        val fragment = registry.findByTag(tag) as PromptFragment? ?: PromptFragment().also {
            TransactionRecord(registry).apply { addFragment(0, it, tag, 1); commit(true) }
            registry.executePendingActions(true)
        }
        fragment.viewModel.promptInfo = info
        if (fragment.viewModel.delayingPrompt) fragment.handler.postDelayed(ShowPromptRunnable(fragment), 600L) else fragment.showPrompt()
    }

    /** Biometric auth is off in the config: the lock lets the user through. */
    fun onFallback() = onSuccess()

    /** The check was turned down: behind the start lock the app closes. */
    fun onCancel() {
        if (!notifyCallback) activity.finish()
    }
}
