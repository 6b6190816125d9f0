// Stand-in for androidx.biometric's BiometricPrompt.AuthenticationCallback, which takes the library's
// own result type: the outcomes of a prompt.
package nav.bottombar

import auth.AuthResult

abstract class BiometricCallback {
    open fun onAuthenticationError(errorCode: Int, errString: CharSequence) {}

    open fun onAuthenticationSucceeded(result: AuthResult) {}

    open fun onAuthenticationFailed() {}
}
