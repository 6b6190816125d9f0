package biometric

import auth.AuthResult
import nav.bottombar.BiometricCallback
import session.BiometricSession

import android.widget.Toast

import com.web2native.MainActivity

import org.json.JSONObject

/**
 * Routes each prompt outcome to the session. When notifyCallback is set, it also reports a JSON
 * object with isSuccess, type and value.
 */
class BiometricAuthCallback(val biometricSession: BiometricSession) : BiometricCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        val onSuccess = biometricSession.onSuccess
        val callback = biometricSession.callback
        val notifyCallback = biometricSession.notifyCallback

        println(" from error $errorCode $errString")
        // These error codes are reported as biometrics not being supported
        if (errorCode == -2 || errorCode == 1 || errorCode == 11 || errorCode == 12) {
            // onSuccess runs even here, so missing biometric support never blocks the flow, yet
            // the JSON still reports isSuccess false.
            onSuccess()
            if (notifyCallback) {
                val json = JSONObject().apply {
                    put("isSuccess", false)
                    put("type", "showBiometric")
                    put("value", "Biometric not supported")
                }
                callback(json)
            }
        } else if (errorCode == 5 || errorCode == 10) {
            println(" from error 1 $errorCode $errString")
            // Only silent sessions re-prompt. retryCount is checked before it is incremented, so
            // counts 0 to 3 each allow another attempt.
            if (biometricSession.retryCount <= 3 && !notifyCallback) {
                println(" from error 2 $errorCode $errString")
                val config = biometricSession.config
                if (config.enableBiometricAuth) {
                    // The prompt offers a fallback only when it was not shown automatically at
                    // start.
                    val hasFallback = !config.showPromptOnStart
                    biometricSession.showPrompt("Authenticate to continue!!", hasFallback)
                } else {
                    biometricSession.onFallback()
                }
                biometricSession.retryCount++
            } else {
                // Past the retry limit, a silent session gets neither a callback nor a resume call
                // from this branch.
                if (notifyCallback) {
                    val json = JSONObject().apply {
                        put("isSuccess", false)
                        put("type", if (biometricSession.proceedWithoutBiometric != null) "biometricAuthWithDismissOnCancel" else "showBiometric")
                        put("value", errString.toString())
                    }
                    callback(json)
                }
            }
        } else {
            if (notifyCallback) {
                val json = JSONObject().apply {
                    // proceedWithoutBiometric has three states. Null keeps type "showBiometric"
                    // and cancels. True reports success and continues through onSuccess. False
                    // reports failure and cancels.
                    put("isSuccess", biometricSession.proceedWithoutBiometric ?: false)
                    put("type", if (biometricSession.proceedWithoutBiometric != null) "biometricAuthWithDismissOnCancel" else "showBiometric")
                    put(
                        "value",
                        if (biometricSession.proceedWithoutBiometric == true) {
                            "User Proceeded without Biometric Authentication"
                        } else {
                            errString.toString()
                        }
                    )
                }
                callback(json)
            }
            if (biometricSession.proceedWithoutBiometric == true) {
                onSuccess()
            } else {
                biometricSession.onCancel()
            }
        }
    }

    override fun onAuthenticationFailed() {
        val notifyCallback = biometricSession.notifyCallback
        val callback = biometricSession.callback
        if (notifyCallback) {
            val json = JSONObject().apply {
                put("isSuccess", false)
                put("type", "showBiometric")
                put("value", "Authentication failed")
            }
            callback(json)
        }
        // The session's activity must be a MainActivity, or this cast throws.
        val activity = biometricSession.activity as MainActivity
        Toast.makeText(activity, "Failed to authenticate", Toast.LENGTH_LONG).show()
    }

    override fun onAuthenticationSucceeded(result: AuthResult) {
        val notifyCallback = biometricSession.notifyCallback
        val callback = biometricSession.callback

        if (notifyCallback) {
            val json = JSONObject().apply {
                put("isSuccess", true)
                put("type", if (biometricSession.proceedWithoutBiometric != null) "biometricAuthWithDismissOnCancel" else "showBiometric")
                // A missing stored secret is sent as the string "null", not JSON null.
                val secret = biometricSession.adapter.target.getString("biometric_auth_secret", null) ?: "null"
                put("secret", secret)
            }
            callback(json)
        }
        // The callback fires before onSuccess, so the result is reported before the flow resumes.
        biometricSession.onSuccess()
    }
}
