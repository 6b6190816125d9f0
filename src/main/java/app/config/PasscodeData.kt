/*
 * Serializable passcode settings; omitted fields fall back to defaults such as five maximum
 * attempts, auto-lock 0 and the app icon shown.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class PasscodeData(
    val setUpOnLaunch: Boolean? = false,
    val type: String? = null,
    val maxAttempt: Int? = 5,
    val recoveryMethod: String? = null,
    val redirectURL: String? = null,
    val autoLockAfter: Int? = 0,
    val theme: String? = null,
    val showAppIcon: Boolean? = true
)
