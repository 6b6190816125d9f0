package app.auth.state

import android.content.Context
import androidx.biometric.BiometricManager

/** Whether the device can check a biometric now (one is enrolled and the sensor works). */
class BiometricAvailability(private val context: Context) {
    /**
     * Read on each access, so a biometric enrolled after start is seen; weak biometrics count.
     */
    val available: Boolean
        get() = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
}
