// Stand-ins for androidx.biometric's prompt fragment and view model, and the key and runnable
// helpers its authenticate code uses (package-private there). The fragment shows the
// platform's biometric prompt (below API 28: listens for a fingerprint under a dialog) or the device
// credential screen, and hands each outcome to the client's callback.
package biometric

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.biometric.BiometricPrompt.ERROR_HW_NOT_PRESENT
import androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON
import androidx.biometric.BiometricPrompt.ERROR_NO_BIOMETRICS
import androidx.biometric.BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt.ERROR_USER_CANCELED
import androidx.biometric.R
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import auth.AuthResult
import compat.AuthenticatorUtils
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGenerator
import nav.bottombar.BiometricCallback
import prompt.PromptInfo

/** The prompt's state, shared by the client and the fragment through their activity. */
class PromptViewModel : ViewModel() {
    var callback: BiometricCallback? = null
    var promptInfo: PromptInfo? = null
    var cryptoObject: CryptoObject? = null
    var negativeTextOverride: String? = null
    var awaitingResult = false

    /** Set for 600 ms after a prompt closes, so that the next one waits until it is gone. */
    var delayingPrompt = false
}

class PromptFragment : Fragment() {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    val viewModel: PromptViewModel
        get() = ViewModelProvider(requireActivity())[PromptViewModel::class.java]

    fun hostActivity(): Activity? = activity

    fun stringResource(id: Int): String? = context?.getString(id)

    /** Before API 29 the platform prompt can't offer the device credential: the negative button does. */
    fun isLegacyPrompt(): Boolean =
        Build.VERSION.SDK_INT <= 28 && AuthenticatorUtils.isDeviceCredentialAllowed(viewModel.promptInfo?.authenticators ?: 0)

    fun showPrompt() {
        val info = viewModel.promptInfo ?: return
        val negative = viewModel.negativeTextOverride ?: info.negativeText
        val onNegative = {
            if (isLegacyPrompt()) {
                viewModel.awaitingResult = true
                launchCredentialConfirmation()
            } else {
                deliver { it.onAuthenticationError(ERROR_NEGATIVE_BUTTON, negative!!) }
            }
        }
        val context = requireContext()
        if (Build.VERSION.SDK_INT >= 28) {
            val executor = ContextCompat.getMainExecutor(context)
            val builder = BiometricPrompt.Builder(context).setTitle(info.title!!)
            info.subtitle?.let { builder.setSubtitle(it) }
            if (negative != null) builder.setNegativeButton(negative, executor) { _, _ -> onNegative() }
            if (Build.VERSION.SDK_INT >= 30 && info.authenticators != 0) {
                builder.setAllowedAuthenticators(info.authenticators)
            } else if (Build.VERSION.SDK_INT == 29) {
                @Suppress("DEPRECATION")
                builder.setDeviceCredentialAllowed(AuthenticatorUtils.isDeviceCredentialAllowed(info.authenticators))
            }
            val callback = object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = deliver { it.onAuthenticationError(errorCode, errString) }

                // Success hands the callback an empty AuthResult, here and on the fingerprint and
                // credential paths. androidx's AuthenticationResult also carries the crypto object
                // and the authentication type.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = deliver { it.onAuthenticationSucceeded(AuthResult()) }

                override fun onAuthenticationFailed() {
                    viewModel.callback?.onAuthenticationFailed()
                }
            }
            val cipher = viewModel.cryptoObject?.cipher
            if (cipher != null) {
                builder.build().authenticate(BiometricPrompt.CryptoObject(cipher), CancellationSignal(), executor, callback)
            } else {
                builder.build().authenticate(CancellationSignal(), executor, callback)
            }
            return
        }
        @Suppress("DEPRECATION")
        val fingerprints = FingerprintManagerCompat.from(context)
        when {
            !fingerprints.isHardwareDetected -> return deliver { it.onAuthenticationError(ERROR_HW_NOT_PRESENT, getString(R.string.fingerprint_error_hw_not_present)) }
            !fingerprints.hasEnrolledFingerprints() -> return deliver { it.onAuthenticationError(ERROR_NO_BIOMETRICS, getString(R.string.fingerprint_error_no_fingerprints)) }
        }
        val cancel = androidx.core.os.CancellationSignal()
        val dialog = AlertDialog.Builder(context).setTitle(info.title).setMessage(info.subtitle).setCancelable(false)
            .setNegativeButton(negative) { _, _ ->
                cancel.cancel()
                onNegative()
            }.show()
        @Suppress("DEPRECATION")
        fingerprints.authenticate(viewModel.cryptoObject?.cipher?.let { FingerprintManagerCompat.CryptoObject(it) }, 0, cancel, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                dialog.dismiss()
                if (!cancel.isCanceled) deliver { it.onAuthenticationError(errMsgId, errString) }
            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                dialog.dismiss()
                deliver { it.onAuthenticationSucceeded(AuthResult()) }
            }

            override fun onAuthenticationFailed() {
                viewModel.callback?.onAuthenticationFailed()
            }
        }, null)
    }

    /** Asks for the device's PIN, pattern or password; the answer comes back in onActivityResult. */
    @Suppress("DEPRECATION")
    fun launchCredentialConfirmation() {
        val info = viewModel.promptInfo
        val intent = requireContext().getSystemService(KeyguardManager::class.java).createConfirmDeviceCredentialIntent(info?.title, info?.subtitle)
        if (intent == null) {
            deliver { it.onAuthenticationError(ERROR_NO_DEVICE_CREDENTIAL, getString(R.string.generic_error_no_device_credential)) }
        } else {
            startActivityForResult(intent, 1)
        }
    }

    @Deprecated("Deprecated in Fragment")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 1 || !viewModel.awaitingResult) return
        viewModel.awaitingResult = false
        if (resultCode == Activity.RESULT_OK) {
            deliver { it.onAuthenticationSucceeded(AuthResult()) }
        } else {
            deliver { it.onAuthenticationError(ERROR_USER_CANCELED, getString(R.string.generic_error_user_canceled)) }
        }
    }

    /**
     * This stub calls the client's callback directly on the thread that delivers the outcome.
     * androidx instead runs it on the executor the BiometricPrompt was built with.
     */
    private fun deliver(outcome: (BiometricCallback) -> Unit) {
        val model = viewModel
        model.delayingPrompt = true
        handler.postDelayed({ model.delayingPrompt = false }, 600L)
        model.callback?.let(outcome)
    }
}

fun ShowPromptRunnable(fragment: PromptFragment) = Runnable { fragment.showPrompt() }

/** The AES key spec steps of androidx.biometric's fake crypto object. */
object KeyGenHelper {
    fun createBuilder(keyName: String, purposes: Int) = KeyGenParameterSpec.Builder(keyName, purposes)

    fun setBlockModeCbc(builder: KeyGenParameterSpec.Builder) {
        builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
    }

    fun setPaddingPkcs7(builder: KeyGenParameterSpec.Builder) {
        builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
    }

    fun build(builder: KeyGenParameterSpec.Builder): AlgorithmParameterSpec = builder.build()

    fun init(generator: KeyGenerator, spec: AlgorithmParameterSpec) = generator.init(spec)
}
