// Stand-in for androidx.biometric's AuthenticatorUtils (package-private): which authenticator
// combinations the prompt takes on this API level, as BiometricPrompt.PromptInfo's documentation lists them.
package compat

import android.os.Build
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL

object AuthenticatorUtils {
    /** 0 is the default (a weak biometric). A credential alone needs API 30; a strong biometric or a credential isn't on API 28-29. */
    fun isSupportedCombination(authenticators: Int): Boolean = when (authenticators) {
        0, BIOMETRIC_STRONG, BIOMETRIC_WEAK, BIOMETRIC_WEAK or DEVICE_CREDENTIAL -> true
        DEVICE_CREDENTIAL -> Build.VERSION.SDK_INT >= 30
        BIOMETRIC_STRONG or DEVICE_CREDENTIAL -> Build.VERSION.SDK_INT !in 28..29
        else -> false
    }

    fun isDeviceCredentialAllowed(authenticators: Int): Boolean = (authenticators and DEVICE_CREDENTIAL) != 0
}
