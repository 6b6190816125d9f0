package app.config

import kotlinx.serialization.Serializable

/**
 * Defaults apply when keys are absent: 5 attempts, autoLockAfter 0, app icon shown, no setup on
 * launch.
 */
@Serializable
data class PasscodeData2(
    val setUpOnLaunch: Boolean? = false,
    val type: String? = null,
    val maxAttempt: Int? = 5,
    val recoveryMethod: String? = null,
    val redirectURL: String? = null,
    val autoLockAfter: Int? = 0,
    val theme: String? = null,
    val showAppIcon: Boolean? = true
) {
    override fun toString(): String =
        "PasscodeData(setUpOnLaunch=$setUpOnLaunch, type=$type, maxAttempt=$maxAttempt, recoveryMethod=$recoveryMethod" +
            ", redirectURL=$redirectURL, autoLockAfter=$autoLockAfter, theme=$theme, showAppIcon=$showAppIcon)"
}
